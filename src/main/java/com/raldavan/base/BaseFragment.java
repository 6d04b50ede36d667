/*
 * A support-library Fragment subclass that adds nothing of its own.
 */
package com.raldavan.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment
{
}
