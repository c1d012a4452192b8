/*
 * Nothing is cached: every call looks gdt_activate_switch up in the developer info again, so a
 * value put there later is seen at once.
 */
package com.peltetra.framework;

/**
 * The GDT tracker's activate switch, from the developer info's gdt_activate_switch.
 */
public class gdttrackerapplication {
	public static String getActivateSwitch() {
		return Wrapper.getDeveloperInfo().get("gdt_activate_switch");
	}
}
