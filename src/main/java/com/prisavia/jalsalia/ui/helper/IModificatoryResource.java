/*
 * Contract for objects that report which resources they change through a ModificatoryResource.
 */
package com.prisavia.jalsalia.ui.helper;

public interface IModificatoryResource {

    ModificatoryResource changedResources();

}
