package com.prisavia.jalsalia.util;

/**
 * Drops emoji from text that goes to the server (filterEmoji): the same filter as the one in
 * com.prisavia.jalsalia.utility.
 */
public class EmojiFilter extends com.prisavia.jalsalia.utility.EmojiFilter {
}
