/**
 * Holds a text with an int value; the defaults are null and 0.
 */
final class TextValue
{
	public String text;
	public int value;

	public TextValue()
	{
		text = null;
		value = 0;
	}

	public TextValue(String txt, int val)
	{
		text = txt;
		value = val;
	}
}
