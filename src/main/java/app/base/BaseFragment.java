/*
 * Empty abstract Fragment subclass that adds no behavior of its own.
 */
package app.base;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends  Fragment {
}
