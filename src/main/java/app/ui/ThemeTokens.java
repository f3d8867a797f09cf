package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * Composable lambda instances with fixed group keys.
 */
public abstract class ThemeTokens {

	public static final ComposableLambda tokenA;
	public static final ComposableLambda tokenB;
	public static final ComposableLambda tokenC;
	public static final ComposableLambda tokenD;
	public static final ComposableLambda tokenE;

	static {
		// Each key is fixed and paired with one content field; all five fields are set once when
		// the class loads.
		tokenA = ComposeInternals.composableLambdaInstance(-324566369, BorderStyle.themeTokenAContent, false);
		tokenB = ComposeInternals.composableLambdaInstance(-1084616517, BorderStyle.themeTokenBContent, false);
		tokenC = ComposeInternals.composableLambdaInstance(226028899, CardData.themeTokenCContent, false);
		tokenD = ComposeInternals.composableLambdaInstance(330516144, CardData.themeTokenDContent, false);
		tokenE = ComposeInternals.composableLambdaInstance(1668149652, BorderStyle.themeTokenEContent, false);
	}

}
