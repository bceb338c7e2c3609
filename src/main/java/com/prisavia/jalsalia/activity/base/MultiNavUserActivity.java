package com.prisavia.jalsalia.activity.base;

/**
 * A MultiNavActivity for the user's own pages (wallet, messages, feedback, service); they read the
 * signed-in user's token themselves.
 */
public class MultiNavUserActivity extends MultiNavActivity {
}
