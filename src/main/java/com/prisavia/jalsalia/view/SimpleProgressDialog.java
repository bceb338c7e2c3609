package com.prisavia.jalsalia.view;

/**
 * The purchase program's shared loading dialog: show(Context) and dismiss() of the one in
 * com.ralvevo.jalsalia.view, under the name this package's callers import.
 */
public class SimpleProgressDialog extends com.ralvevo.jalsalia.view.SimpleProgressDialog {
}
