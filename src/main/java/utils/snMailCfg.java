/*
 * Loads mail settings from a key=value file, named by snConfigVars, into static fields that every
 * instance shares, and serves them through getters. The constructor reads the file only while no
 * load has yet succeeded, so the first successful construction fixes the values until reInitialize
 * is called. Lines are parsed into a Hashtable with upper-cased keys. The known keys are then
 * copied into the fields. When staging-database delivery stays enabled, the application name and
 * insert SQL are passed to snSendMailViaDB.
 */
package utils;

import config.snConfigVars;

import connect.snSendMailViaDB;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/***
 * snMailCfg
 *
 * A class for reading/holding configuration 
 * for snSendMail, snSendEMail
 * 
 * 
 */
public class snMailCfg {	

	 /**
	  * Shared by all instances. It becomes true only when mailCfgInit returns true, so a failed
	  * read leaves it false and the next construction tries the file again.
	  */
	 private static boolean mail_init = false ;

	// Mail properties as assigned in keys to
	// properties Hashtable variable hV
	public final static String MAILhost= "Mail Host";
	public final static String MAILport= "Mail Port";
	public final static String MAILintranet = "MAIL intranet prefix";
	public final static String MAILinternet = "MAIL internet Prefix";
	public final static String MAILER = "mailer";
	public final static String MAILfrom = "mail from";
	public final static String MAILuser="Mail User";
	public final static String MAILpswd="Mail Pass";
	public final static String MAILverbose="Verbose";
	public final static String MAILsmtpAuth="SMTP Auth";
	public final static String MAILdebug="Debug";
	public final static String MAILssl="SSL";
	public final static String MAILviaDatabase="Send Mail Via Staging Database";
	public final static String MAILviaDatabaseWithAttachments="Send Mail Via Staging Database with Attachments";
	public final static String MAILviaDatabaseInsertSQL="Staging Database Insert SQL";
	public final static String MAILviaDatabaseWithAttachmentsInsertSQL="Staging Database Insert SQL with Attachments";

	/**
	 * These defaults hold only until a read reaches the assignment block. There getHashStr returns
	 * "" for any key absent from the file, so a missing string key ends up empty rather than
	 * keeping its default.
	 */
	private static String sMAILhost = "smtp.gmail.com" ;
	private static String sMAILport = "465" ;
	private static String sMAILintranet = "http://localhost:8084";
	private static String sMAILinternet = "http://outsidehost:8080";
	private static String sMAILER = "smtpsend";
	private static String sMAILfrom = "sender@mail.example";
	private static String sMAILuser = "sender";
	private static String sMAILpswd = "password" ;

	private static String sMAILviaDatabaseInsertSQL = " - not - yet - defined -";
	private static String sMAILviaDatabaseWithAttachmentsInsertSQL = " -- not yet defined -- " ;
	
	/**
	 * Unlike the strings, a boolean keeps its current value when its key is absent, because
	 * getHashBool is handed that value as its fallback.
	 */
	private static boolean 
	
	bMAILverbose = true,
    bMAILsmtpAuth = true,
    bMAILdebug = true,
    bMAILssl = true,
    bMAILviaDatabase = true,
    bMAILviaDatabaseWithAttachments = true ;
	

	public snMailCfg()
	{
		initialize() ;
	}

	private void initialize()
	{
		if(!mail_init)
		{
			mail_init = mailCfgInit() ;
		}
	}

	/**
	 * The new instance is created only for its constructor side effect, which rereads the file
	 * into the shared static fields. The object itself is not kept.
	 */
	public void reInitialize()
	{
		mail_init = false ;
		new snMailCfg() ;
	}

	/***
	 * private boolean mailCfgInit()
	 * Initialises the configuration reading the mail configuration file
	 * properties <propertyName>=<propertyValue>
	 * @return boolean : true : success. false : failure
	 */
	private boolean mailCfgInit()
	{
		// The streams are declared outside the try so the finally block can reach them. They stay
		// null if opening the file throws.
		FileInputStream fs = null;
		DataInputStream in = null ;
		BufferedReader br = null;
		boolean instantiated = false ;
		Hashtable hV = new Hashtable();
		snConfigVars configVars = new snConfigVars() ;
		String cfgFile = configVars.getMailCfgFileName() ;

		try
		{
			fs = new FileInputStream(cfgFile);
			in = new DataInputStream(fs);
			br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String strLine;
			
			// Each line is trimmed, and blank lines and lines starting with '#' are skipped. A
			// line is split at its first '=', so values may themselves contain '='. For example,
			// "Mail Port = 587" stores "MAIL PORT" -> "587", and a line without '=' is ignored.
			while ((strLine = br.readLine()) != null)   {
				strLine = strLine.trim() ;
				if(strLine.length() > 0 && strLine.charAt(0) != '#')
				{
					int idx = strLine.indexOf('=') ;
					if(idx >= 0)
					{
						String keystr = strLine.substring(0, idx) ;
						String valstr = strLine.substring(idx+1) ;
						putHash(hV, keystr.trim(), valstr.trim()) ;
					}
				}
			}

			sMAILhost = getHashStr(hV, MAILhost);
			sMAILport = getHashStr(hV, MAILport);
			sMAILintranet = getHashStr(hV, MAILintranet);
			sMAILinternet = getHashStr(hV, MAILinternet);
			sMAILER = getHashStr(hV, MAILER);
			sMAILfrom = getHashStr(hV, MAILfrom);
			sMAILuser = getHashStr(hV, MAILuser);
			sMAILpswd = getHashStr(hV, MAILpswd);
			sMAILviaDatabaseInsertSQL = getHashStr(hV, MAILviaDatabaseInsertSQL);
			sMAILviaDatabaseWithAttachmentsInsertSQL = getHashStr(hV, MAILviaDatabaseWithAttachmentsInsertSQL);

			bMAILverbose = getHashBool(hV, MAILverbose, bMAILverbose);
			bMAILsmtpAuth =getHashBool(hV, MAILsmtpAuth, bMAILsmtpAuth);
			bMAILdebug = getHashBool(hV, MAILdebug, bMAILdebug);
			bMAILssl = getHashBool(hV, MAILssl, bMAILssl);
			bMAILviaDatabase = getHashBool(hV, MAILviaDatabase, bMAILviaDatabase);
			bMAILviaDatabaseWithAttachments = getHashBool(hV, MAILviaDatabaseWithAttachments, bMAILviaDatabaseWithAttachments);

			// remove the read entries from the hashtable
			String str = null ;
			// A null value makes putHash remove the key, so after these calls hV keeps only the
			// entries these steps did not name.
			putHash(hV, MAILhost, str);
			putHash(hV, MAILport, str);
			putHash(hV, MAILintranet, str);
			putHash(hV, MAILinternet, str);
			putHash(hV, MAILER, str);
			putHash(hV, MAILfrom, str);
			putHash(hV, MAILuser, str);
			putHash(hV, MAILpswd, str);
			putHash(hV, MAILverbose, str);
			putHash(hV, MAILsmtpAuth, str);
			putHash(hV, MAILdebug, str);
			putHash(hV, MAILssl, str);
			putHash(hV, MAILviaDatabase, str);
			putHash(hV, MAILviaDatabaseInsertSQL, str);

            // Each staging route stays on only if its insert SQL is non-blank. Because a missing
            // key yields "", leaving the SQL out of the file turns the route off even when its
            // flag is true.
            bMAILviaDatabase = bMAILviaDatabase && (sMAILviaDatabaseInsertSQL.trim().length() > 0) ;
            bMAILviaDatabaseWithAttachments = bMAILviaDatabaseWithAttachments && (sMAILviaDatabaseWithAttachmentsInsertSQL.trim().length() > 0) ;
			
			// This registration happens during loading, so snSendMailViaDB already has its SQL
			// before any send through it.
			if(bMAILviaDatabase || bMAILviaDatabaseWithAttachments)
			{
				snSendMailViaDB.setCreatedByApplication(snConfigVars.applicationName);
				
				if(bMAILviaDatabase)
				{
				    snSendMailViaDB.setStagingEMailInsertSQL(sMAILviaDatabaseInsertSQL);
				}
				if(bMAILviaDatabaseWithAttachments)
				{
				    snSendMailViaDB.setStagingEMailWithAttachmentsInsertSQL(sMAILviaDatabaseWithAttachmentsInsertSQL);
				}
			}
			// This line is reached only when reading and registration finished without an
			// exception. Any exception prints and returns false, and fields assigned before the
			// failure keep their new values.
			instantiated = true ;

		}catch (Exception e){ //Catch exception if any
			System.out.println(e);
		}
		finally{
			// Each close sits in its own try, so a null stream or a failing close does not stop
			// the remaining closes.
			try{
				in.close();
			}catch(Exception e){}
			try{
				br.close();
			}catch(Exception e){}
			try{
				fs.close();
			}catch(Exception e){}
		}
		return(instantiated) ;
	}

	public String getMAILhost()
	{
		return(sMAILhost) ;
	}
	
	public String getMAILport()
	{
		return(sMAILport) ;
	}
	
	public String getMAILinternetHost()
	{
		return(sMAILinternet) ;
	}
	
	public String getMAILintranetHost()
	{
		return(sMAILintranet) ;
	}

	public String getMAILER()
	{
		return(sMAILER) ;
	}
	
	/**
	 * A blank sender falls back to the configured user. For example, "mail from=" with "Mail
	 * User=ops" returns "ops".
	 */
	public String getMAILfrom()
	{
		String retStr = sMAILfrom ;
		if(retStr.trim().length() <= 0)
		{
			retStr = sMAILuser ;
		}
		return(retStr) ;
	}

	
	public String getMAILuser()
	{
		return(sMAILuser) ;
	}
	
	public String getMAILpswd()
	{
		return(sMAILpswd) ;
	}

	public boolean getMAILverbose()
	{
		return(bMAILverbose) ;
	}
	
	public boolean getMAILsmtpAuth()
	{
		return(bMAILsmtpAuth) ;
	}
	
	public boolean getMAILdebug()
	{
		return(bMAILdebug) ;
	}
	
	public boolean getMAILssl()
	{
		return(bMAILssl) ;
	}
	
	/**
	 * This getter prints the flag to standard output on every call, so each send that checks it
	 * logs a line.
	 */
	public boolean getMAILviaDatabase()
	{
		System.out.println("Mail Via Database :"+bMAILviaDatabase);
		return(bMAILviaDatabase) ;
	}
	
	public boolean getMAILviaDatabaseWithAttachments()
	{
		System.out.println("Mail Via Database with Attachments :"+bMAILviaDatabaseWithAttachments);
		return(bMAILviaDatabaseWithAttachments) ;
	}

	/**
	 * Keys are upper-cased on both store and lookup, which makes them case-insensitive. "mail
	 * host" and "Mail Host" reach the same entry.
	 */
	@SuppressWarnings("unchecked")
	private void putHash(Hashtable HV, String key, String value)
	{
		if(value != null)
		{
			HV.put(key.toUpperCase(), value) ;
		}
		else
		{
			HV.remove(key.toUpperCase());
		}		
	}

	/**
	 * A single digit maps 0 to false and any other digit to true, so "1" gives true. A present but
	 * empty value gives false. Anything else goes to Boolean.parseBoolean, so "TRUE" gives true,
	 * while "yes" and "10" give false.
	 */
	private boolean getHashBool(Hashtable HV, String key, boolean defaultValue)
	{
		String retVal = "" + defaultValue ;
		boolean retValue = false ;
		key = key.toUpperCase() ;
		if( HV.containsKey(key) && 
			HV.get(key).toString() != null)
		{
			retVal = HV.get(key).toString() ;
			retVal = retVal.trim() ;
			if(retVal.matches("[0-9]"))
			{
				try
				{
					retVal = (Integer.parseInt(retVal) == 0) ? "false" : "true" ;
				}catch(Exception e){}
			}
			if(retVal.length() <= 0)
			{
				retVal = "false" ;
			}
		}
		retValue = Boolean.parseBoolean(retVal) ;
		return(retValue) ;
	}
	
	/**
	 * A missing key returns an empty string, never null, and the result is trimmed.
	 */
	private String getHashStr(Hashtable HV, String key)
	{
		String retVal = "" ;
		key = key.toUpperCase() ;
		if( HV.containsKey(key) && 
			HV.get(key).toString() != null)
		{
			retVal = HV.get(key).toString() ;
		}
		return(retVal.trim()) ;
	}
}
