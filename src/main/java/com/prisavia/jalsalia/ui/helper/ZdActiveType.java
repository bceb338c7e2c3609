/*
 * Defines promotion types as an enum with integer codes 0 to 10, each mapped to a Chinese display
 * label. valueName maps a constant to its label, and valueOf(int) maps a code back to a constant.
 * The Min and Max constants, codes 0 and 10, have no label of their own and no reverse mapping.
 */
package com.prisavia.jalsalia.ui.helper;

public class ZdActiveType {
    public enum EActiveType {
        
        eActiveType_Min(0),
        eActiveType_MaiZeng(1),
        eActiveType_ManJian(2),
        eActiveType_ZheKou(3),
        eActiveType_MianYou(4),
        eActiveType_HuanGou(5),
        eActiveType_MaiMian(6),
        eActiveType_UnKnown(7),
        eActiveType_XuNiZeng(8),
        eActiveType_DaPeiYouHui(9),
        eActiveType_Max(10);        
        private int value = 0;  
        private EActiveType(int value) {
                this.value = value;  
        }
        
        public int value() {  
                return this.value;  
        }
        
        /**
         * Codes 0 and 10 fall through to the default and return "满赠", the same label as code 1.
         */
        public String valueName() {
        	switch (value) {
				case 1:
					return "满赠";
				case 2:
					return "满减";
				case 3:
					return "折扣";
				case 4:
					return "免邮";
				case 5:
					return "换购";
				case 6:
					return "买免";
				case 7:
					return "UnKnown";
				case 8:
					return "虚拟赠";
				case 9:
					return "搭配优惠";
				default:
					break;
			}
        	return "满赠";
        }
        
        /**
         * Only codes 1 to 9 map to a constant; 0, 10 and any other value return null, so callers
         * that chain valueName() must pass a code in that range.
         */
        public static EActiveType valueOf(int value) {
			EActiveType eType = null;
			switch (value) {
				case 1:
					eType = eActiveType_MaiZeng;
					break;
				case 2:
					eType = eActiveType_ManJian;
					break;
				case 3:
					eType = eActiveType_ZheKou;
					break;
				case 4:
					eType = eActiveType_MianYou;
					break;
				case 5:
					eType = eActiveType_HuanGou;
					break;
				case 6:
					eType = eActiveType_MaiMian;
					break;
				case 7:
					eType = eActiveType_UnKnown;
					break;
				case 8:
					eType = eActiveType_XuNiZeng;
					break;
				case 9:
					eType = eActiveType_DaPeiYouHui;
					break;
				default:
					break;
			}
			return eType;
        }
    }
}
