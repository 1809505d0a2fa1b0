/*
 * Splits lines of delimited text from a reader into arrays of fields, one record per readNext
 * call. readNext gets a line from nextLine, which on its first call throws away skipLines leading
 * lines. parseLine then walks the characters and flips a quoted state at each quote. While a quote
 * stays open, parseLine calls nextLine again and joins the lines with a newline. The two methods
 * share hasMore, which turns false once the reader runs out, and from then on readNext returns
 * null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CsvReader {

	private boolean linesSkipped;

	private boolean hasMore = true;
	
    private BufferedReader reader;

    private char separator;

    private char quoteChar;
    
    /**
     * Number of leading lines discarded once, before the first record is read.
     */
    private int skipLines;

    public CsvReader(Reader reader, char separator, char quoteChar, int line) {
        this.reader = new BufferedReader(reader);
        this.separator = separator;
        this.quoteChar = quoteChar;
        skipLines = line;
    }

    public CsvReader(Reader reader) {
        this(reader, ',', '"', 0);
    }

    public String[] readNext() throws IOException {

        String nextLine = nextLine();
        // hasMore is checked after nextLine has run, so the end of input gives null rather than a
        // parsed empty record.
        return hasMore ? parseLine(nextLine) : null;
    }

    private String nextLine() throws IOException {
        if (!linesSkipped) {
            for (int i = 0; i < skipLines; i++) {
                reader.readLine();
            }
            linesSkipped = true;
        }
        String nextLine = reader.readLine();
        if (nextLine == null) {
            hasMore = false;
        }
        return hasMore ? nextLine : null;
    }

    private String[] parseLine(String nextLine) throws IOException {
    	
        if (nextLine == null) {
            return null;
        }

        List<String> tokensOnThisLine = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        boolean inQuotes = false;
        do {
            if (inQuotes) {
                // continuing a quoted section, reappend newline
                sb.append("\n");
                // A null here means the input ended inside an open quote; the loop stops and the
                // partial field is kept as the last token.
                nextLine = nextLine();
                if (nextLine == null)
                    break;
            }
            for ( int i = 0; i < nextLine.length(); i++) {

                char c = nextLine.charAt(i);
                if (c == quoteChar) {
                	
                	// Inside quotes, a doubled quote character stands for one literal quote, and i
                	// is advanced past the second one, so "a""b" yields a"b.
                	if (inQuotes && nextLine.length() > (i + 1) && nextLine.charAt(i + 1) == quoteChar) {
                		//quote escape
                		sb.append(nextLine.charAt(i+1));
                		i++;
                	}
                	else {
		                inQuotes = inQuotes ? false : true;
		                
		                // A quote past index 2 that has no separator on either side and is not the
		                // last character is kept as text as well as toggling the state. For
		                // x,ab"cd the quote at index 4 sits between b and c, so it is appended.
		                if (i > 2 && nextLine.charAt(i - 1) != separator && nextLine.length() > (i + 1) && nextLine.charAt(i + 1) != separator) {
		                	sb.append(c);
		                }
                	}
                } else if (c == separator && !inQuotes) {
                    tokensOnThisLine.add(sb.toString());
                    sb = new StringBuffer(); // start work on next token
                }
                else {
                    sb.append(c);
                }
            }
        } while (inQuotes);
        // The last field has no separator after it, so it is added after the loop; an empty line
        // gives one empty field.
        tokensOnThisLine.add(sb.toString());
        return (String[]) tokensOnThisLine.toArray(new String[0]);

    }

    public void close() throws IOException {
    	reader.close();
    }
}
