package app.ui;

/**
 * Composable lambda instance with a fixed group key.
 */
public abstract class ErrorTokens {

	public static final X.a_2 tokenA;

	static {
		// The key is fixed and set once when the class loads.
		tokenA = new X.a_2(1628781220, BorderStyle.errorTokenAContent, false);
	}

}
