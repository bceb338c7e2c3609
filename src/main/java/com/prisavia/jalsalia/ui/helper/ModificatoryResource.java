/*
 * Fluent holder whose changed methods take any number of resource ids and return the same instance
 * for chaining; none of them stores or reads the ids passed in.
 */
package com.prisavia.jalsalia.ui.helper;

public class ModificatoryResource {

    public ModificatoryResource changedLayout(Integer... i) {
        return this;
    }

    public ModificatoryResource changedStyle(Integer... i) {
        return this;
    }

    public ModificatoryResource changedDrawable(Integer... i) {
        return this;
    }

    public ModificatoryResource changedColor(Integer... i) {
        return this;
    }

    public ModificatoryResource changedString(Integer... i) {
        return this;
    }

    public ModificatoryResource changedAnim(Integer... i) {
        return this;
    }

}
