package utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class snUtils
{
    /***
     * getSortedHashtableIterator
     *
     * Function: getSortedHashtableIterator
     * This function returns an iterator with keys sorted in Ascending
     *
     * Usage:
     * Hashtable hT  = new Hashtable();
     * Iterator Iter = new snUtils().getSortedHashtableIterator(hT);
     * while(Iter.hasNext())
     * {
     *    Object key = Iter.next() ;
     *    ...
     *    ...
     * }
     */
	@SuppressWarnings("unchecked")		
	public Iterator getSortedHashtableIterator(Hashtable hT)
	{
		// Keys are copied into a TreeSet, so they must be mutually comparable. Changes to the
		// source table after this call do not show up in the iteration.
		SortedSet sSet = new TreeSet(hT.keySet());
		return(sSet.iterator());
	}

	@SuppressWarnings("unchecked")		
	public Iterator getSortedHashMapIterator(HashMap hM)
	{
		Set set = hM.keySet();
		SortedSet sSet = new TreeSet(set);
		return(sSet.iterator());
	}
	
	@SuppressWarnings("unchecked")		
	public Iterator getSortedSetIterator(Set set)
	{
		SortedSet sSet = new TreeSet(set);
		return(sSet.iterator());
	}

	/**
	 * Expects the first 10 characters as DD?MM?YYYY, where each separator is any single character
	 * and stays in its place; the rest is appended unchanged. For example, "DD/MM/YYYY hh:mm"
	 * becomes "YYYY/MM/DD hh:mm". A string shorter than 10 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String dmy2ymd(String dmyStr)
    {
        String retVal = dmyStr.substring(0, 10) ;
        retVal = retVal.substring(6,10)+retVal.substring(5,6)+retVal.substring(3,5)+retVal.substring(2,3)+retVal.substring(0,2);
        retVal = retVal+dmyStr.substring(10);
        return(retVal) ;
    }

    /**
     * Inverse of dmy2ymd: "YYYY-MM-DD rest" becomes "DD-MM-YYYY rest".
     */
    public String ymd2dmy(String ymdStr)
    {
        String retVal = ymdStr.substring(0, 10) ;
        retVal = retVal.substring(8,10)+retVal.substring(7,8)+retVal.substring(5,7)+retVal.substring(4,5)+retVal.substring(0,4);
        retVal = retVal+ymdStr.substring(10);
        return(retVal) ;
    }

    public String getEncodeUTF8(String pageURL) {
        String result = null;
        try {
        	// Uses form encoding, so spaces become '+'.
        	result = URLEncoder.encode(pageURL, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported", e);
        }
        return(result);
    	
    }
    
    public String removeParamFromURLQueryString(String urlQueryString, String paramName)
    {
		return( removeParamPatternFromURLQueryString(urlQueryString, paramName, "=[^&]*&?")) ;
    }
    
    public String removeParamPatternFromURLQueryString(
    		String urlQueryString, 
    		String paramName,
    		String paramPattern)
    {
    	String retStr = "" ;
		// Null or blank input gives "".
		if(urlQueryString == null)
		{
			urlQueryString = "";
		}
		urlQueryString = urlQueryString.trim() ;
    	if(urlQueryString.length() > 0)
    	{
			// paramName is used as a regular expression, so its metacharacters are not matched
			// literally. Removing b from "a=1&b=2&c=3" splits it into "a=1&" and "c=3", giving
			// "a=1&c=3". The name must start the string or follow '&' or '?', so "id" leaves "userid" alone.
			Pattern patt = Pattern.compile("(?<![^&?])"+paramName+paramPattern);
			String[] resultStr = patt.split(urlQueryString) ;
			for(int i = 0; i < resultStr.length; i++)
			{
				retStr += resultStr[i] ;
			}
			// check for trailing & or ?
			retStr = retStr.trim() ;
			// Removing c from "a=1&b=2&c=3" leaves "a=1&b=2&". The trailing '&' is dropped here,
			// giving "a=1&b=2".
			if(retStr.length() > 0)
			{
				int lastCharIdx = (retStr.length()-1) ;
				if(retStr.charAt(lastCharIdx) == '&' || retStr.charAt(lastCharIdx) == '?')
				{
					retStr = retStr.substring(0, lastCharIdx) ;
				}
			}
    	}
    	return(retStr) ;
    }
}
