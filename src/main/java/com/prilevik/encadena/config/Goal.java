/*
 * Holds a single hit count and has no behaviour.
 */
package com.prilevik.encadena.config;

/**
 * Complete Goal
 *
 */
public class Goal {
    
	public int hits;
	
}
