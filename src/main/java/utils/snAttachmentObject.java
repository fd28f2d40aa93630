package utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;

/***
 * snAttachmentObject
 *
 * Holds the name and contents of each attachment file, so that a
 * staging e-mail row carries them as bytes (the serialized object).
 */
public class snAttachmentObject implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String[] fileNames ;
	private byte[][] fileContents ;

	/**
	 * A file that cannot be read is printed and leaves the object without
	 * contents, so that toBytes() gives null and no row is staged without it.
	 */
	public snAttachmentObject(String[] attachments)
	{
		fileNames = new String[attachments.length] ;
		fileContents = new byte[attachments.length][] ;
		try
		{
			for(int i = 0; i < attachments.length; i++)
			{
				File file = new File(attachments[i]) ;
				fileNames[i] = file.getName() ;
				fileContents[i] = Files.readAllBytes(file.toPath()) ;
			}
		}
		catch(IOException e)
		{
			System.out.println("Error reading attachment " + e);
			fileContents = null ;
		}
	}

	public String[] getFileNames()
	{
		return(fileNames) ;
	}

	public byte[][] getFileContents()
	{
		return(fileContents) ;
	}

	public byte[] toBytes()
	{
		if(fileContents == null)
		{
			return(null) ;
		}
		ByteArrayOutputStream bs = new ByteArrayOutputStream() ;
		try
		{
			ObjectOutputStream os = new ObjectOutputStream(bs) ;
			os.writeObject(this) ;
			os.close() ;
		}
		catch(IOException e)
		{
			throw new RuntimeException(e) ; // cannot happen writing to memory
		}
		return(bs.toByteArray()) ;
	}
}
