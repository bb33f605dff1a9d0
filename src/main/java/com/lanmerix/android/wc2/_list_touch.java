package com.lanmerix.android.wc2;

/**
 * Plain data holder for one touch event, with fields only.
 */
class _list_touch {

	// 类型
	int event_action;
	// 浮点数
	float point_x;
	float point_y;
	// 清除按键
	int clear_key;

}
