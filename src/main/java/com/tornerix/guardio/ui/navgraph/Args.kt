/*
 * Holds one shared string constant, the argument key "path".
 */
package com.tornerix.guardio.ui.navgraph

object Args {

    const val Path = "path"
}
