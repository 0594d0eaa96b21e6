/*
 * Integer constants from -2 to 11, named after their values and declared in an annotation type, so
 * they are implicitly static and final.
 */
package unnamed;

public @interface StatusCodes2 {
	int CODE_MINUS_1 = -1;
	int CODE_MINUS_2 = -2;
	int CODE_0 = 0;
	int CODE_1 = 1;
	int CODE_2 = 2;
	int CODE_3 = 3;
	int CODE_4 = 4;
	int CODE_5 = 5;
	int CODE_6 = 6;
	int CODE_7 = 7;
	int CODE_8 = 8;
	int CODE_9 = 9;
	int CODE_10 = 10;
	int CODE_11 = 11;
}
