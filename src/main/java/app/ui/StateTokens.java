package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * Composable lambda instances with fixed group keys.
 */
public abstract class StateTokens {

	/**
	 * All nine fields are assigned exactly once, in the static block, when the class loads.
	 */
	public static final ComposableLambda tokenA;
	public static final ComposableLambda tokenB;
	public static final ComposableLambda tokenC;
	public static final ComposableLambda tokenD;
	public static final ComposableLambda tokenE;
	public static final ComposableLambda tokenF;
	public static final ComposableLambda tokenG;
	public static final ComposableLambda tokenH;
	public static final ComposableLambda tokenI;

	static {
		// Each key is fixed and paired with one content field. The assignments are independent, so
		// their order here has no effect.
		tokenA = ComposeInternals.composableLambdaInstance(-496333697, BorderStyle.stateTokenAContent, false);
		tokenH = ComposeInternals.composableLambdaInstance(1514648856, CardData.stateTokenHContent, false);
		tokenI = ComposeInternals.composableLambdaInstance(1256742776, CardData.stateTokenIContent, false);
		tokenF = ComposeInternals.composableLambdaInstance(-1326946153, CardData.stateTokenFContent, false);
		tokenB = ComposeInternals.composableLambdaInstance(-1173781146, BorderStyle.stateTokenBContent, false);
		tokenC = ComposeInternals.composableLambdaInstance(1897581454, BorderStyle.stateTokenCContent, false);
		tokenD = ComposeInternals.composableLambdaInstance(-1535921370, BorderStyle.stateTokenDContent, false);
		tokenE = ComposeInternals.composableLambdaInstance(1995680311, BorderStyle.stateTokenEContent, false);
		tokenG = ComposeInternals.composableLambdaInstance(2140090006, BorderStyle.stateTokenGContent, false);
	}

}
