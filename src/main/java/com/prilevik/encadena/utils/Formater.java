/*
 * Formats a time given in tenths (or hundredths) of a second as minutes:seconds.fraction.
 */
package com.prilevik.encadena.utils;

public final class Formater {
	
	public static String getTime2(int time, boolean useHundredths) { 
	    String strCent,strTime;
	     
	    int Multi = 10;
	     
	    if(useHundredths)
	    	Multi = 100;
	     
	    // Example: 7534 hundredths gives c=34, time=75, s=15, m=1, so "1:15.34". 45 tenths gives
	    // "4.5".
	    int c = time % Multi;
	    strCent = String.valueOf(c);

	    if(useHundredths){
		    if(c < 10)
		    	strCent = "0" + strCent;
	    }
	    time = time / Multi;
	     
	    int s = time % 60;
	    int m = time / 60;
	     
	    strTime = "";
	    // Minutes and the seconds zero-padding appear only from one minute up.
	    if (m>0){
	    	strTime += m + ":";
	    	if (s<10)
		    	strTime += "0";
	    }
	    return strTime + s + "." + strCent;
	}
}
