/*
 * Empty package-private class, with no fields, methods or constructors.
 */
package com.dorrario.ui.browse;

class ReservedHolderB {}
