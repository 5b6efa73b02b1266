package com.rallevex.Slots;

/**
 * Exposes one custom permission name as a constant for code that refers to it.
 */
public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.rallevex.Slots.permission.C2D_MESSAGE";
	}
}
