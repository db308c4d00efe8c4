package sellerio.common.util.dtd.parser;

// A malformed DTD, with the parser's message.
public class ParseException extends Exception {
	public ParseException(String message) {
		super(message);
	}
}
