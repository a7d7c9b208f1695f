/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.dorrario.ui.widget.view;

class BlankHolder {
}
