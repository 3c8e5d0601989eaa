package app.work;

import androidx.fragment.app.s_2;

/**
 * Keeps a public constructor that takes no arguments.
 */
public final class WorkFragment extends s_2 {

    public WorkFragment() {
    }
}
