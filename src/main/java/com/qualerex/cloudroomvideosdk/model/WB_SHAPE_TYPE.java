package com.qualerex.cloudroomvideosdk.model;

public enum WB_SHAPE_TYPE {
	SHAPE_NULL(0),
	SHAPE_PEN(1),       //画笔，铅笔,   线宽:1,2,3,4,5,6，7，8，9
	SHAPE_LINE(2),      //直线,   线宽:1,2,3,4,5,6，7，8，9
	SHAPE_RECT(3),      //矩形,   线宽:1,2,3,4,5,6，7，8，9
	SHAPE_ELLIPSE(4),   //椭圆,   线宽:1,2,3,4,5,6，7，8，9
	SHAPE_ARROW(5),     //箭头,   线宽:1,2,3,4,5,6，7，8，9
	SHAPE_TEXT(6),      //文本, 设置不了线宽
	SHAPE_IMAGE(7),     //图片，包括emf等其他格式，根据推送的图片后缀来判断
	SHAPE_PITCH(8),     //拾色器，不占空间，设置不了线宽
	SHAPE_ERASER(9),    //橡皮擦, 线宽:10,20,30,40,50, 60， 70，80，90
	SHAPE_MOVE(10),     //移动
	
	SHAPETYPE_SELFSTART(100); //自定义的类型平台不会解析，所以自定义的类型从100开始
	
	private int value;
	WB_SHAPE_TYPE(int value) { this.value = value; }
	public int value() { return this.value; }
	/**
	 * Inputs of 100 or more all map to SHAPETYPE_SELFSTART, losing the exact value; unmatched
	 * smaller inputs, such as 11 or negatives, give SHAPE_NULL.
	 */
	public static WB_SHAPE_TYPE valueOf(int value) {
		WB_SHAPE_TYPE tmp = SHAPE_NULL;
		//---for self defination----//
		if(value < SHAPETYPE_SELFSTART.value){
			WB_SHAPE_TYPE[] vals = WB_SHAPE_TYPE.values();
			for (WB_SHAPE_TYPE val : vals) {
				if (val.value() == value) {
					tmp = val;
					break;
				}
			}
		}else{
			tmp = SHAPETYPE_SELFSTART;
		}
		return tmp;
	}
}
