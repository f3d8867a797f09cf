/*
 * Builds nine X.a_2 values once, when the class is initialized. Each takes a fixed int key, a
 * content object read from a static field of BorderStyle or CardData, and false. They are assigned
 * in a different order from their declarations, but all are set before the initializer ends.
 */
package app.ui;

/**
 * Composable lambda instances with fixed group keys.
 */
public abstract class StateTokens {

	public static final X.a_2 tokenA;
	public static final X.a_2 tokenB;
	public static final X.a_2 tokenC;
	public static final X.a_2 tokenD;
	public static final X.a_2 tokenE;
	public static final X.a_2 tokenF;
	public static final X.a_2 tokenG;
	public static final X.a_2 tokenH;
	public static final X.a_2 tokenI;

	static {
		// Reading BorderStyle's static field starts that class's initialization if it has not run
		// yet. The first CardData read does the same for CardData.
		tokenA = new X.a_2(-496333697, BorderStyle.stateTokenAContent, false);
		tokenH = new X.a_2(1514648856, CardData.stateTokenHContent, false);
		tokenI = new X.a_2(1256742776, CardData.stateTokenIContent, false);
		tokenF = new X.a_2(-1326946153, CardData.stateTokenFContent, false);
		tokenB = new X.a_2(-1173781146, BorderStyle.stateTokenBContent, false);
		tokenC = new X.a_2(1897581454, BorderStyle.stateTokenCContent, false);
		tokenD = new X.a_2(-1535921370, BorderStyle.stateTokenDContent, false);
		tokenE = new X.a_2(1995680311, BorderStyle.stateTokenEContent, false);
		tokenG = new X.a_2(2140090006, BorderStyle.stateTokenGContent, false);
	}

}
