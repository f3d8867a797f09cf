/*
 * Builds five X.a_2 values once, when the class is initialized. Each holds a fixed key, a content
 * object from BorderStyle or CardData, and false.
 */
package app.ui;

/**
 * Composable lambda instances with fixed group keys.
 */
public abstract class ThemeTokens {

	public static final X.a_2 tokenA;
	public static final X.a_2 tokenB;
	public static final X.a_2 tokenC;
	public static final X.a_2 tokenD;
	public static final X.a_2 tokenE;

	static {
		// The first read of BorderStyle or CardData statics starts that class's initialization.
		tokenA = new X.a_2(-324566369, BorderStyle.themeTokenAContent, false);
		tokenB = new X.a_2(-1084616517, BorderStyle.themeTokenBContent, false);
		tokenC = new X.a_2(226028899, CardData.themeTokenCContent, false);
		tokenD = new X.a_2(330516144, CardData.themeTokenDContent, false);
		tokenE = new X.a_2(1668149652, BorderStyle.themeTokenEContent, false);
	}

}
