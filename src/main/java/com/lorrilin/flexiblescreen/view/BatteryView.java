/*
 * Shows a battery level as up to five bar images inside an inflated layout. onFinishInflate looks
 * the bars up by id, and setBatteryLevel hides every bar and then shows a count of them, starting
 * from bar 1, taken from the rounded fifth of the percentage.
 */
package com.lorrilin.flexiblescreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import unnamed.R;

/**
 * 电池显示控件
 */
public class BatteryView extends LinearLayout
{
	
	/**
	 * These stay null until findBars runs; hideBars and setBatteryLevel dereference all five, so
	 * findBars must run first.
	 */
	public ImageView batteryBar1;
	
	public ImageView batteryBar2;
	
	public ImageView batteryBar3;
	
	public ImageView batteryBar4;
	
	public ImageView batteryBar5;
	
	public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public BatteryView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public BatteryView(Context context)
	{
		super(context);
	}
	
	/**
	 * 隐藏所有电池图标
	 */
	public final void hideBars()
	{
		batteryBar1.setVisibility(INVISIBLE);
		batteryBar2.setVisibility(INVISIBLE);
		batteryBar3.setVisibility(INVISIBLE);
		batteryBar4.setVisibility(INVISIBLE);
		batteryBar5.setVisibility(INVISIBLE);
	}
	
	/**
	 * 查找所有电池图标
	 */
	public final void findBars() {
		batteryBar1 = findViewById(R.id.iv_battery_1);
		batteryBar2 = findViewById(R.id.iv_battery_2);
		batteryBar3 = findViewById(R.id.iv_battery_3);
		batteryBar4 = findViewById(R.id.iv_battery_4);
		batteryBar5 = findViewById(R.id.iv_battery_5);
	}
	
	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		// Runs after super so the inflated children exist and findViewById can reach them.
		findBars();
	}
	
	/**
	 * 设置电池电量
	 * @param percentage 电量百分比 0-100
	 */
	public void setBatteryLevel(int percentage)
	{
		// Each bar stands for 20 percent, and Math.round rounds halves up: 50 gives 2.5 and so 3
		// bars, while 9 gives 0.45 and so no bars at all.
		int level = Math.round(percentage / 20f);
		hideBars();
		
		switch (level)
		{
			// The cases fall through so that level n shows bars n down to 1; the only break is
			// after bar 1.
			case 5:
				batteryBar5.setVisibility(VISIBLE);
			case 4:
				batteryBar4.setVisibility(VISIBLE);
			case 3:
				batteryBar3.setVisibility(VISIBLE);
			case 2:
				batteryBar2.setVisibility(VISIBLE);
			case 1:
				batteryBar1.setVisibility(VISIBLE);
				break;		
		}
	}
	
}
