package com.talriro.input;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;

/**
 * Formats doubles with a pattern chosen from the value's magnitude and a precision clamped to
 * [2,10], and parses locale-formatted text back into a Double.
 */
public class AutomaticDecimalFormat
{
    /**
     * Shared by all instances. formatDouble applies a new pattern to it before each format, and
     * the parse methods use it with whatever pattern it currently holds.
     */
    private static final DecimalFormat df = new DecimalFormat();
    /**
     * Scientific pattern, tried only when df does not consume the whole mantissa text.
     */
    private static final DecimalFormat df2 = new DecimalFormat("0.0######E0"); //$NON-NLS-1$
    private static final AutomaticDecimalFormat staticInstance = 
        new AutomaticDecimalFormat(true);

    private boolean trailingZeros = true;
    
    private int precision;
    
    /**
     * Both separators are read once from df's default-locale symbols when the instance is created.
     */
    private char groupingSeparator =         
        df.getDecimalFormatSymbols().getGroupingSeparator();
    
    private char decimalSeparator = 
        df.getDecimalFormatSymbols().getDecimalSeparator();
    

    /**
     * Defaults to precision 6 without trailing zeros, unlike the shared instance, which keeps
     * them.
     */
    public AutomaticDecimalFormat() 
    {
        this(6, false);
    }
    
    /**
     * Constructor to init the precision with default value and to use if
     * necessary trailing zeros or not.
     */
    public AutomaticDecimalFormat(boolean isTrailingZeros) 
    {
        this(6, isTrailingZeros);
    }
    
    /**
     * Constructor to init the precision and to use if
     * necessary trailing zeros or not.
     * @param newPrecision an integer for the precision
     * @param isTrailingZeros boolean if the value has trailing zeros or not
     */
    public AutomaticDecimalFormat(int newPrecision, boolean isTrailingZeros) 
    {
        precision = newPrecision;
        trailingZeros = isTrailingZeros;
    }
    
    /**
     * Set the precision for the value.
     * @param newPrecision int which is the precision for the value
     */
    public void setPrecision(int newPrecision)
    {
        precision = newPrecision;
    }
    
    /**
     * Gets the precision of the value.
     * @return int precision
     */
    public int getPrecision()
    {
        return precision;
    }
    
    public void setTrailingZeros(boolean theTrailingZeros)
    {
        trailingZeros = theTrailingZeros;
    }
    
    public boolean isTrailingZeros()
    {
        return trailingZeros;
    }
    
    public DecimalFormatSymbols getDecimalFormatSymbols()
    {
        return df.getDecimalFormatSymbols();
    }

    /**
     * Get static instance.
     * @return DecimalFormat
     */
    public static AutomaticDecimalFormat getFormatInstance()
    {
        return staticInstance;
    }
    
    /**
     * Rewrites locale text into a form Double.valueOf accepts. The text before the first 'E' goes
     * through DecimalFormat and the exponent part is appended unchanged. With ',' as decimal
     * separator, "1,5E3" becomes "1.5E3".
     */
    private String workAroundDecimalFormatParsing(String s)
    {
    	ParsePosition pos = new ParsePosition(0);
    	// Only an upper-case 'E' starts the exponent.
    	int idxE = s.indexOf('E');
    	// Without an exponent the whole string is the base and the appended exponent part is
    	// empty.
    	if (idxE == -1) idxE = s.length();
    	
    	String base = s.substring(0, 
    			idxE);
    	String exp = s.substring(
    			idxE);
    	
    	Number nBase =
    		df.parse(base, pos);
    	
    	// The base is accepted only if it was consumed completely, so "12abc" falls through
    	// instead of yielding 12.
    	if (nBase != null && pos.getIndex() == base.length())
    	{
    		return plain(
    			nBase.doubleValue())
    			+ exp;
    	}
    	
    	// The second format reads the base again from its start.
    	pos.setIndex(0);
    	nBase =
    		df2.parse(base, pos);
    	
    	if (nBase != null && pos.getIndex() == base.length())
    	{
    		return plain(
    			nBase.doubleValue())
    			+ exp;
    	}
    	
    	// Neither format read the whole base.
    	throw new NotParsableException(s);
    }

    /**
     * Double.toString without the exponent it writes below 1E-3 and from 1E7 on, so that an
     * exponent can be appended. NaN and infinity keep Double.toString's form.
     */
    private static String plain(double aValue)
    {
    	String s = Double.toString(aValue);
    	return s.indexOf('E') == -1 ? s : new BigDecimal(s).toPlainString();
    }

    /**
     * Parse a Store text to double by using the DecimalFormat class.
     * 
     * @param aText 
     *          The text which must be transformed to a double.
     * @return A Double object initialized with the transformed value of 
     *         aText.
     * @throws NotParsableException 
     *          If the text could not be parsed via the DecimalFormat class and 
     *          the text contains any illegal characters.
     */
    public Double parseDouble2(String aText)
    {
    	// Checks run in this order: null, grouping separator, leading separator, repeated
    	// separator, then the parse itself.
    	String s = aText;
    	
    	if (s == null)
    	{
    		throw new NotParsableException(s);
    	}
    	
        // Any grouping separator rejects the text, so a grouped thousand is refused rather than
        // read as 1000.
        if (-1 != s.indexOf(groupingSeparator))
        {
            throw new NotParsableException(s);
        }
        
        // A leading separator gets a zero in front, so ".5" is parsed as "0.5".
        if ( s.length() > 0 && s.charAt(0) == decimalSeparator )
        {
            s = "0" + s; //$NON-NLS-1$
        }
        
        final int index = s.indexOf(decimalSeparator);
        
        // A second decimal separator anywhere rejects the text.
        if ( index != -1 )
        {
            if ( s.indexOf(decimalSeparator, index + 1) != -1 )
            {
                throw new NotParsableException(s);
            }
        }
        
    	s = 
    		workAroundDecimalFormatParsing(s);
    	
        try
        {
        	// Final check on the rebuilt string. Exponent text such as "E3x" is only caught here.
        	return Double.valueOf(s);
        }
        catch ( NumberFormatException e)
        {
            throw new NotParsableException(s);
        }
        
        
    }
    
    
    /**
     * Parse a Store text to double by using the DecimalFormat class.
     * 
     * @param aText 
     *          The text which must be transformed to a double.
     * @return A Double object initialized with the transformed value of 
     *         aText.
     * @throws NotParsableException 
     *          If the text could not be parsed via the DecimalFormat class and 
     *          the text contains any illegal characters.
     * @deprecated
     */
    @Deprecated
    public Double parseDouble(String aText) throws NotParsableException
    {
    	// A null text leads to the catch below, where failed is set, and is not rejected up front.
    	String s = aText;
        ParsePosition pos = new ParsePosition(0);
        Double d = null;
        boolean failed = false;
        
        // The NotParsableException thrown for a grouping separator is caught here too. It only
        // marks the attempt as failed, and the fallback below rejects the text again.
        try
        {
            if (-1 != s.indexOf(groupingSeparator))
            {
                throw new NotParsableException(s);
            }
            
            if ( s.length() > 0 && s.charAt(0) == decimalSeparator )
            {
                s = "0" + s; //$NON-NLS-1$
            }
            
            final int index = s.indexOf(decimalSeparator);
            
            if ( index != -1 )
            {
                if ( s.indexOf(decimalSeparator, index + 1) != -1 )
                {
                    throw new NotParsableException(s);
                }
            }
            
            final Number n = df.parse(s, pos);
            // DecimalFormat.parse yields a Long for integral text and a Double otherwise, and both
            // become a Double.
            if (n instanceof Long)
            {
                d =  new Double(n.doubleValue());
            }
            else if (n instanceof Double)
            {
                d = (Double) n;
            }
            
        }
        catch (Exception e)
        {
            // not parseable...
            failed = true;
        }
        
        // A partial parse counts as failure, which sends the text on to the scientific format.
        if (s == null || pos.getIndex() != s.length())
        {
            failed = true;
        }
        
        if (failed)
        {
            try
            {
                if (-1 != s.indexOf(groupingSeparator))
                {
                    throw new NotParsableException(s);
                }
                
                // The scientific format reads the text again from its start.
                pos.setIndex(0);
                final Number n = df2.parse(s, pos);
                if (n instanceof Long)
                {
                    d = new Double(n.doubleValue());
                }
                else if (n instanceof Double)
                {
                    d = (Double) n;
                }
            }
            catch (Exception e)
            {
                // not parseable...
                throw new NotParsableException(s);
            }
            if (pos.getIndex() != s.length())
            {
                throw new NotParsableException(s);
            }
        }
        
        return d;
    }
    
    /**
     * Formats the double value with the current precision.
     * 
     * @param value double value to format
     * @return String the formatted value
     */
    public String formatDouble(double value)
    {
        return this.formatDouble(value, this.precision);
    }
    
    /**
     * Creates the format pattern for the given value and precision.
     * @param value double value
     * @param aPrecision int precision
     * @return String the pattern
     */
    private String createPattern(double value, int aPrecision)
    {
    	// Examples with precision 6: 123456.123456 gives "0" and formats as "123456". 3.14159
    	// gives "0.00000". 0.001 gives "0.00000E00", which formats as "1.00000E-03".
    	int iPrecision = aPrecision;
        StringBuffer hashMarks = new StringBuffer(
                "##################################################" //$NON-NLS-1$
        );
        // Double.toString always uses '.', so this is the count of integer digits plus sign
        // whatever the locale. For 123456.123456 it is 6.
        int index = ("" + value).indexOf('.'); //$NON-NLS-1$
        
        if ( iPrecision < 2 ) iPrecision = 2;
        if ( iPrecision > 10 ) iPrecision = 10;
        
        // Decimal places equal the precision minus the integer digits. It is 0 when the integer
        // part alone fills the precision.
        int strLength = iPrecision - index;
        if ( strLength < 0 )
        {
            strLength = 0;
        }
        String addFmt = ""; //$NON-NLS-1$
        double abs = Math.abs(value);
        // For 0.1 ≤ |v| < 1, one optional extra digit is allowed beyond the fixed decimals.
        if ( abs < 1 && abs >= 0.1)
        {
            addFmt = "#"; //$NON-NLS-1$
        }
        else if (abs < 0.1 && abs >= 0.01)
        {
            addFmt = "##"; //$NON-NLS-1$
            // Below 0.1 the leading zeros do not count, so decimals are fixed at precision-1
            // regardless of index.
            strLength = iPrecision - 1;
        }
        else if (abs < 0.01 && abs != 0.0)
        {
            // Magnitudes below 0.01, excluding zero, switch to scientific notation with a
            // two-digit exponent.
            addFmt = "E00"; //$NON-NLS-1$
            strLength = iPrecision - 1;
        }
        else if (Math.abs(value) > Math.pow(10.0, iPrecision)) 
        {
            addFmt = "E00"; //$NON-NLS-1$
            strLength = iPrecision - 1;
        }
        // strLength never exceeds 9 here, so the 50-character buffer only ever gets truncated.
        hashMarks.setLength(strLength);
        String hash = hashMarks.toString();
        // The '#' marks become '0', so the decimals are fixed. Only addFmt's marks stay optional.
        if (strLength != 0)
        {
            hash = 
                "0." + hash.replace('#', '0') + addFmt; //$NON-NLS-1$
        }
        else
        {
            hash = "0" + hash + addFmt;
        }
        return hash;
    }
    
    /**
     * Formats the value so that the number of decimals is invariant.
     * <br>
     * Example: The number 123456.123456 should not be transformed as
     * 1.23457E5 but 123456 because the precision is 6.
     * <br>
     * The maximum precision is 10.
     * @param value double The double value to format
     * @param aPrecision int The precision for the value [2,10]
     * @return String the string representing the double value
     */
    public String formatDouble(double value, int aPrecision)
    {
        // The pattern depends on the value itself, so it is rebuilt for every call.
        this.df.applyPattern(createPattern(value, aPrecision));

        String result = this.df.format(value);
        
        // Stripping applies only when trailing zeros are off and the result has a decimal
        // separator.
        if (!this.trailingZeros && 
            (-1 != result.indexOf(getDecimalFormatSymbols().getDecimalSeparator())))
        {         
            String appendix = ""; //$NON-NLS-1$
            int idxOfDecSep = result.indexOf(
                    getDecimalFormatSymbols().getDecimalSeparator());
            
            // The exponent is cut off first so that zeros in front of it can be stripped.
            // "1.50000E-03" becomes "1.5E-03".
            for (int i=result.length()-1; i> idxOfDecSep; i--)
            {
            	if (result.charAt(
                        i) == 'E' ||
            		result.charAt(
                        i) == 'e')
            	{   
            		appendix = result.substring(
                            i);
            		result = 
                        result.substring(0, i);
            		break;
            	}
            }
            
            // strip trailing zeros, keeping one digit after the separator
            for (int i=result.length()-1;
            	i>idxOfDecSep+1 && 
                result.charAt(i) == '0';
            	result = 
                    result.substring(
                        0, i), i--);
            // The exponent goes back on after stripping. "0.500000" becomes "0.5", and "2.00000"
            // becomes "2.0".
            result = result + appendix;
        }
        return result;
    }
}
