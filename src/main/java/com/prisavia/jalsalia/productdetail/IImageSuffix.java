/*
 * Maps an IImageType to the suffix string an implementation chooses.
 */
package com.prisavia.jalsalia.productdetail;

public interface IImageSuffix {
    public String getSuffix(IImageType imageType);
}
