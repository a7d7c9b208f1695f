/*
 * Empty package-private class declaring no fields, methods or constructors.
 */
package com.dorrario.ui.browse;

class ReservedHolderA {}
