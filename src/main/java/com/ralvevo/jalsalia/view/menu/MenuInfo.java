/*
 * Public mutable holder for one menu entry: its id, its drawable resource and a hide flag.
 */
package com.ralvevo.jalsalia.view.menu;

public class MenuInfo {
	public int imgsrc;
	public int menuId;
	public boolean ishide;
    /**
     * ishide is a boxed Boolean here, so passing null throws NullPointerException on unboxing.
     */
    public MenuInfo(int menuId, int imgsrc,Boolean ishide){
	      this.menuId  = menuId;
	      this.imgsrc = imgsrc;
	      this.ishide = ishide;
	 }

}
