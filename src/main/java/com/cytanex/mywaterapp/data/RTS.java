/*
 * Holds string key constants grouped into five nested interfaces, where each constant's value is
 * spelled exactly like its own name. Callers refer to keys symbolically, and fields in an
 * interface are implicitly public, static and final, so every constant here is a compile-time
 * string constant.
 */
package com.cytanex.mywaterapp.data;

public class RTS
{
	public static interface Advices
	{
		/**
		 * The key "id" is declared in all five interfaces with the same value, so for example
		 * Advices.id and Waters.id compare equal.
		 */
		public String id = "id";
		public String is_opened = "is_opened";
	}
	
	public static interface Achievements
	{
		public String id = "id";
		public String meta = "meta";
		public String is_super = "is_super";
		public String purpose_count = "purpose_count";
		public String curr_count = "curr_count";
	}
	
	public static interface DefaultVolumes
	{
		/**
		 * These fields omit public, yet as interface fields they are just as public, static and
		 * final as the others.
		 */
		String id = "id";
		String default_name = "default_name";
		String number = "number";
		String unit = "unit";
		String default_volume = "default_volume";
		String user_volume = "user_volume";
		String order_number = "order_number";
		String user_name = "user_name";
	}
	
	public static interface Waters
	{
		public String id = "id";
		public String name = "name";
		public String sort = "sort";
		public String default_sort = "default_sort";
		public String coef = "coef";
		public String default_volume_index_ml = "default_volume_index_ml";
		public String default_volume_index_oz = "default_volume_index_oz";
		public String drink_tag = "drink_tag";
	}
	
	public static interface Drinkings
	{
		public String id = "id";
		public String time = "time";
		public String water_id = "water_id";
		public String volume = "volume";
		/**
		 * water and water_id are distinct keys ("water" and "water_id"), so code must pick the one
		 * it needs.
		 */
		public String water = "water";
		public String deleted = "deleted";
		public String source = "source";
		public String drinking_day = "drinking_day";
		public String drink_random_token = "drink_random_token";
	}
}
