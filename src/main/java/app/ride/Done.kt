/*
 * A RestoreResult case that carries the safety copy as a File.
 */
package app.ride

import java.io.File

data class Done(val safetyCopy: File) : RestoreResult()
