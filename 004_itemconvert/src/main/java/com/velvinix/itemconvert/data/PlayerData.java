/*
 * Empty class with no fields or methods, so it holds no player state.
 */
package com.velvinix.itemconvert.data;

public class PlayerData {
}
