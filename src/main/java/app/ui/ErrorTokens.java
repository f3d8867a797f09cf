package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import app.compose.ComposeInternals;

/**
 * Composable lambda instance with a fixed group key.
 */
public abstract class ErrorTokens {

	public static final ComposableLambda tokenA;

	static {
		// The key is fixed and set once when the class loads.
		tokenA = ComposeInternals.composableLambdaInstance(1628781220, BorderStyle.errorTokenAContent, false);
	}

}
