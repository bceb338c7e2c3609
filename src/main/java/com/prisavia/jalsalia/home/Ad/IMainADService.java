/*
 * Single entry point that starts loading every home page ad slot.
 */
package com.prisavia.jalsalia.home.Ad;

public interface IMainADService {
    public void loadADData();
}
