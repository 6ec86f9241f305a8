/*
 * Replaces whatever fills a container with the given fragment; commit() applies it asynchronously.
 */
package com.eldetor.wedbox

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.replaceFragments(containerId: Int, fragment: Fragment) {
    beginTransaction().replace(containerId, fragment).commit()
}
