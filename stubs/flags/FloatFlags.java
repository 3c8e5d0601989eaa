// Stands in for the flag constants of the floating-window library (a StandOut-style window service)
// that FloatingWindow builds on; the library is not available.
package flags;

public final class FloatFlags {
	/** The service posts a notification (title, close hint) whose tap closes the window. */
	public static final int F_HAS_SUBCRIPTION = 1;
	/** A window that fills the screen is not moved by drags; only the small button is. */
	public static final int F_FULLSCREEN_THUMB_TARGET_ONLY = 1 << 1;
}
