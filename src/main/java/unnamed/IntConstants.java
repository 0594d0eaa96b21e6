/*
 * Holds only int constants in a class with no methods and no mutable state, so there is no call
 * order to keep and nothing runs beyond class initialization. Each field is a public static final
 * int set from a literal, which makes it a compile-time constant: javac copies the value into each
 * class that reads it, so an edited value reaches those classes only after they are recompiled
 * too. The names end with the literal they hold, with NEG marking a minus sign. Many values appear
 * under more than one name, and equal names compare equal with ==.
 */
package unnamed;

/** Shared integer constants. */
public class IntConstants {
  /**
   * In these names the number right after VAL_ counts up by one per field in declaration order,
   * from 1 here to 665 at the end. The part after it repeats the literal, so a name stays accurate
   * only if its literal and its suffix are edited together; changing the literal alone leaves a
   * name that states the wrong number.
   */
  public static final int VAL_1_1100 = 1100;
  public static final int VAL_2_38 = 38;
  public static final int VAL_3_412 = 412;
  public static final int VAL_4_470 = 470;
  public static final int VAL_5_541 = 541;
  public static final int VAL_6_10004 = 10004;
  public static final int VAL_7_300 = 300;
  public static final int VAL_8_28 = 28;
  public static final int VAL_9_2 = 2;
  public static final int VAL_10_416 = 416;
  public static final int VAL_11_476 = 476;
  public static final int VAL_12_545 = 545;
  /**
   * Holds 1, the same value as VAL_100_1, VAL_188_1 and several later names. Because they are
   * constant expressions they can be mixed freely in other constant expressions, such as VAL_13_1
   * + VAL_100_1, which javac folds to 2 at compile time.
   */
  public static final int VAL_13_1 = 1;
  public static final int VAL_14_1200 = 1200;
  public static final int VAL_15_39 = 39;
  public static final int VAL_16_413 = 413;
  public static final int VAL_17_471 = 471;
  public static final int VAL_18_542 = 542;
  public static final int VAL_19_10005 = 10005;
  public static final int VAL_20_500 = 500;
  public static final int VAL_21_29 = 29;
  public static final int VAL_22_3 = 3;
  public static final int VAL_23_417 = 417;
  public static final int VAL_24_477 = 477;
  public static final int VAL_25_546 = 546;
  /**
   * Equal to VAL_9_2. Two equal constants cannot both be case labels in one switch statement:
   * javac rejects the second as a duplicate label. The same holds for every other repeated value
   * in this class.
   */
  public static final int VAL_26_2 = 2;
  public static final int VAL_27_1300 = 1300;
  public static final int VAL_28_40 = 40;
  public static final int VAL_29_414 = 414;
  public static final int VAL_30_474 = 474;
  public static final int VAL_31_543 = 543;
  public static final int VAL_32_10006 = 10006;
  public static final int VAL_33_600 = 600;
  public static final int VAL_34_30 = 30;
  public static final int VAL_35_4 = 4;
  public static final int VAL_36_418 = 418;
  public static final int VAL_37_478 = 478;
  public static final int VAL_38_547 = 547;
  public static final int VAL_39_3 = 3;
  public static final int VAL_40_1500 = 1500;
  public static final int VAL_41_41 = 41;
  public static final int VAL_42_415 = 415;
  public static final int VAL_43_475 = 475;
  public static final int VAL_44_544 = 544;
  public static final int VAL_45_11001 = 11001;
  public static final int VAL_46_700 = 700;
  public static final int VAL_47_32 = 32;
  public static final int VAL_48_5 = 5;
  public static final int VAL_49_419 = 419;
  public static final int VAL_50_479 = 479;
  public static final int VAL_51_548 = 548;
  public static final int VAL_52_17001 = 17001;
  public static final int VAL_53_1600 = 1600;
  /**
   * 1024 is 2 to the 10th, or 1 << 10. For a non-negative x, x / 1024 equals x >> 10: 5000 / 1024
   * and 5000 >> 10 are both 4. For negatives they differ, since -1 / 1024 is 0 while -1 >> 10 is
   * -1. The next two names in this sequence hold 1025 and 1026, which are not powers of two.
   */
  public static final int VAL_54_1024 = 1024;
  public static final int VAL_55_416 = 416;
  public static final int VAL_56_476 = 476;
  public static final int VAL_57_545 = 545;
  public static final int VAL_58_11002 = 11002;
  public static final int VAL_59_800 = 800;
  public static final int VAL_60_33 = 33;
  public static final int VAL_61_6 = 6;
  public static final int VAL_62_420 = 420;
  public static final int VAL_63_480 = 480;
  public static final int VAL_64_549 = 549;
  public static final int VAL_65_17002 = 17002;
  public static final int VAL_66_1700 = 1700;
  public static final int VAL_67_1025 = 1025;
  public static final int VAL_68_417 = 417;
  public static final int VAL_69_477 = 477;
  public static final int VAL_70_546 = 546;
  public static final int VAL_71_11003 = 11003;
  public static final int VAL_72_900 = 900;
  public static final int VAL_73_34 = 34;
  public static final int VAL_74_7 = 7;
  public static final int VAL_75_421 = 421;
  public static final int VAL_76_481 = 481;
  public static final int VAL_77_550 = 550;
  public static final int VAL_78_17003 = 17003;
  public static final int VAL_79_1800 = 1800;
  public static final int VAL_80_1026 = 1026;
  public static final int VAL_81_418 = 418;
  public static final int VAL_82_478 = 478;
  public static final int VAL_83_547 = 547;
  public static final int VAL_84_11004 = 11004;
  public static final int VAL_85_910 = 910;
  public static final int VAL_86_35 = 35;
  /**
   * Holds 0. Used as the divisor of an int division or remainder it makes the operation throw
   * ArithmeticException at run time; written with literals inside a constant expression the same
   * division is reported by javac as an error instead.
   */
  public static final int VAL_87_0 = 0;
  public static final int VAL_88_422 = 422;
  public static final int VAL_89_482 = 482;
  public static final int VAL_90_551 = 551;
  public static final int VAL_91_17004 = 17004;
  public static final int VAL_92_1900 = 1900;
  /**
   * Equal to Integer.MIN_VALUE, bit pattern 0x80000000. Int arithmetic wraps here: negating it
   * gives the same value, Math.abs returns it unchanged and still negative, dividing it by -1
   * yields it again without an exception, and subtracting 1 gives Integer.MAX_VALUE, 2147483647.
   * Code that negates or takes the absolute value of such a value must allow for that.
   */
  public static final int VAL_93_NEG2147483648 = -2147483648;
  public static final int VAL_94_419 = 419;
  public static final int VAL_95_479 = 479;
  public static final int VAL_96_548 = 548;
  public static final int VAL_97_11005 = 11005;
  public static final int VAL_98_1000 = 1000;
  public static final int VAL_99_36 = 36;
  public static final int VAL_100_1 = 1;
  public static final int VAL_101_423 = 423;
  public static final int VAL_102_483 = 483;
  public static final int VAL_103_552 = 552;
  public static final int VAL_104_17005 = 17005;
  public static final int VAL_105_2000 = 2000;
  /**
   * 2 to the 30th, bit pattern 0x40000000, the largest power of two an int can hold. Doubling it
   * overflows: 1073741824 * 2 and 1073741824 + 1073741824 both give -2147483648, the value of
   * VAL_93_NEG2147483648, with no error even inside a constant expression.
   */
  public static final int VAL_106_1073741824 = 1073741824;
  public static final int VAL_107_420 = 420;
  public static final int VAL_108_480 = 480;
  public static final int VAL_109_549 = 549;
  public static final int VAL_110_11006 = 11006;
  /**
   * Same value as VAL_1_1100. The two literals are separate, so editing one of them leaves the
   * other unchanged and code that treats the two names as equal would then see different numbers.
   */
  public static final int VAL_111_1100 = 1100;
  public static final int VAL_112_37 = 37;
  public static final int VAL_113_2 = 2;
  public static final int VAL_114_424 = 424;
  public static final int VAL_115_484 = 484;
  public static final int VAL_116_553 = 553;
  public static final int VAL_117_17006 = 17006;
  public static final int VAL_118_2100 = 2100;
  /**
   * 2 to the 29th, bit pattern 0x20000000. Shifting it left by one gives 1073741824, the value of
   * VAL_106_1073741824; shifting left by two overflows to -2147483648. The same value recurs under
   * VAL_136_536870912, VAL_349_536870912 and VAL_626_536870912.
   */
  public static final int VAL_119_536870912 = 536870912;
  public static final int VAL_120_421 = 421;
  public static final int VAL_121_481 = 481;
  public static final int VAL_122_550 = 550;
  public static final int VAL_123_11007 = 11007;
  public static final int VAL_124_1200 = 1200;
  public static final int VAL_125_38 = 38;
  public static final int VAL_126_3 = 3;
  public static final int VAL_127_426 = 426;
  public static final int VAL_128_485 = 485;
  public static final int VAL_129_554 = 554;
  public static final int VAL_130_17007 = 17007;
  /**
   * In two's complement -4 is 0xFFFFFFFC, with only the lowest two bits clear. Masking with it
   * rounds down to a multiple of four: 7 & -4 gives 4, and -5 & -4 gives -8, rounding toward
   * negative infinity rather than toward zero as -5 / 4 * 4 would, which gives -4.
   */
  public static final int VAL_131_NEG4 = -4;
  /**
   * Bit pattern 0xE0000000, the negation of 536870912 with the top three bits set. An unsigned
   * shift exposes those bits: -536870912 >>> 29 gives 7, while the signed shift -536870912 >> 29
   * gives -1 because the sign bit is copied in.
   */
  public static final int VAL_132_NEG536870912 = -536870912;
  public static final int VAL_133_422 = 422;
  public static final int VAL_134_482 = 482;
  public static final int VAL_135_551 = 551;
  public static final int VAL_136_536870912 = 536870912;
  public static final int VAL_137_1300 = 1300;
  public static final int VAL_138_39 = 39;
  public static final int VAL_139_4 = 4;
  public static final int VAL_140_427 = 427;
  public static final int VAL_141_486 = 486;
  public static final int VAL_142_555 = 555;
  public static final int VAL_143_17008 = 17008;
  /**
   * 2 to the 28th, bit pattern 0x10000000. Added to 536870912 it gives 805306368, the value held a
   * few names below, and 268435456 * 8 overflows to -2147483648.
   */
  public static final int VAL_144_NEG3 = -3;
  public static final int VAL_145_100 = 100;
  public static final int VAL_146_423 = 423;
  public static final int VAL_147_483 = 483;
  public static final int VAL_148_552 = 552;
  public static final int VAL_149_268435456 = 268435456;
  public static final int VAL_150_1400 = 1400;
  public static final int VAL_151_40 = 40;
  public static final int VAL_152_200 = 200;
  public static final int VAL_153_428 = 428;
  public static final int VAL_154_487 = 487;
  public static final int VAL_155_591 = 591;
  public static final int VAL_156_17009 = 17009;
  /**
   * Bit pattern 0x30000000, the sum of 2 to the 29th and 2 to the 28th, so it has exactly two bits
   * set. Masking 805306368 with 268435456 gives 268435456, and masking with 536870912 gives
   * 536870912.
   */
  public static final int VAL_157_NEG2 = -2;
  public static final int VAL_158_101 = 101;
  public static final int VAL_159_424 = 424;
  public static final int VAL_160_484 = 484;
  public static final int VAL_161_553 = 553;
  public static final int VAL_162_805306368 = 805306368;
  public static final int VAL_163_1410 = 1410;
  public static final int VAL_164_41 = 41;
  public static final int VAL_165_300 = 300;
  public static final int VAL_166_429 = 429;
  public static final int VAL_167_488 = 488;
  public static final int VAL_168_558 = 558;
  public static final int VAL_169_17010 = 17010;
  /**
   * In two's complement -1 has all 32 bits set. That makes x & -1 equal x for any int, -1 >>> 28
   * equal 15, and -1 >>> 0 equal -1; as the start of a run it is followed by 0, 1, 2 and so on
   * under later names.
   */
  public static final int VAL_170_NEG1 = -1;
  public static final int VAL_171_102 = 102;
  public static final int VAL_172_426 = 426;
  public static final int VAL_173_485 = 485;
  public static final int VAL_174_554 = 554;
  public static final int VAL_175_0 = 0;
  public static final int VAL_176_1500 = 1500;
  public static final int VAL_177_0 = 0;
  public static final int VAL_178_301 = 301;
  public static final int VAL_179_430 = 430;
  public static final int VAL_180_489 = 489;
  public static final int VAL_181_559 = 559;
  public static final int VAL_182_18000 = 18000;
  public static final int VAL_183_0 = 0;
  public static final int VAL_184_103 = 103;
  public static final int VAL_185_427 = 427;
  public static final int VAL_186_486 = 486;
  public static final int VAL_187_555 = 555;
  public static final int VAL_188_1 = 1;
  public static final int VAL_189_1600 = 1600;
  public static final int VAL_190_1 = 1;
  public static final int VAL_191_302 = 302;
  public static final int VAL_192_431 = 431;
  public static final int VAL_193_490 = 490;
  public static final int VAL_194_560 = 560;
  public static final int VAL_195_19000 = 19000;
  public static final int VAL_196_1 = 1;
  public static final int VAL_197_104 = 104;
  public static final int VAL_198_428 = 428;
  public static final int VAL_199_487 = 487;
  public static final int VAL_200_591 = 591;
  public static final int VAL_201_2 = 2;
  public static final int VAL_202_1610 = 1610;
  public static final int VAL_203_2 = 2;
  public static final int VAL_204_303 = 303;
  public static final int VAL_205_432 = 432;
  public static final int VAL_206_491 = 491;
  public static final int VAL_207_561 = 561;
  public static final int VAL_208_2 = 2;
  public static final int VAL_209_104 = 104;
  public static final int VAL_210_429 = 429;
  public static final int VAL_211_488 = 488;
  public static final int VAL_212_558 = 558;
  public static final int VAL_213_3 = 3;
  public static final int VAL_214_1700 = 1700;
  public static final int VAL_215_3 = 3;
  public static final int VAL_216_304 = 304;
  public static final int VAL_217_433 = 433;
  public static final int VAL_218_492 = 492;
  public static final int VAL_219_562 = 562;
  public static final int VAL_220_3 = 3;
  public static final int VAL_221_105 = 105;
  public static final int VAL_222_430 = 430;
  public static final int VAL_223_489 = 489;
  public static final int VAL_224_559 = 559;
  public static final int VAL_225_0 = 0;
  public static final int VAL_226_1800 = 1800;
  public static final int VAL_227_1 = 1;
  public static final int VAL_228_305 = 305;
  public static final int VAL_229_434 = 434;
  public static final int VAL_230_493 = 493;
  public static final int VAL_231_563 = 563;
  public static final int VAL_232_4 = 4;
  public static final int VAL_233_106 = 106;
  public static final int VAL_234_431 = 431;
  public static final int VAL_235_490 = 490;
  public static final int VAL_236_560 = 560;
  public static final int VAL_237_1 = 1;
  public static final int VAL_238_1900 = 1900;
  public static final int VAL_239_2 = 2;
  public static final int VAL_240_306 = 306;
  public static final int VAL_241_587 = 587;
  public static final int VAL_242_494 = 494;
  public static final int VAL_243_564 = 564;
  public static final int VAL_244_5 = 5;
  public static final int VAL_245_107 = 107;
  public static final int VAL_246_432 = 432;
  public static final int VAL_247_491 = 491;
  public static final int VAL_248_561 = 561;
  public static final int VAL_249_2 = 2;
  public static final int VAL_250_2000 = 2000;
  public static final int VAL_251_3 = 3;
  public static final int VAL_252_0 = 0;
  public static final int VAL_253_588 = 588;
  public static final int VAL_254_495 = 495;
  public static final int VAL_255_565 = 565;
  public static final int VAL_256_6 = 6;
  public static final int VAL_257_108 = 108;
  public static final int VAL_258_433 = 433;
  public static final int VAL_259_492 = 492;
  public static final int VAL_260_562 = 562;
  public static final int VAL_261_3 = 3;
  public static final int VAL_262_2100 = 2100;
  public static final int VAL_263_NEG4 = -4;
  public static final int VAL_264_1 = 1;
  public static final int VAL_265_435 = 435;
  public static final int VAL_266_498 = 498;
  public static final int VAL_267_571 = 571;
  public static final int VAL_268_7 = 7;
  public static final int VAL_269_109 = 109;
  public static final int VAL_270_434 = 434;
  public static final int VAL_271_493 = 493;
  public static final int VAL_272_563 = 563;
  public static final int VAL_273_4 = 4;
  public static final int VAL_274_2200 = 2200;
  public static final int VAL_275_NEG3 = -3;
  public static final int VAL_276_2 = 2;
  public static final int VAL_277_436 = 436;
  public static final int VAL_278_499 = 499;
  public static final int VAL_279_572 = 572;
  public static final int VAL_280_8 = 8;
  public static final int VAL_281_110 = 110;
  public static final int VAL_282_587 = 587;
  public static final int VAL_283_494 = 494;
  public static final int VAL_284_564 = 564;
  public static final int VAL_285_5 = 5;
  public static final int VAL_286_2300 = 2300;
  public static final int VAL_287_NEG2 = -2;
  public static final int VAL_288_3 = 3;
  public static final int VAL_289_437 = 437;
  public static final int VAL_290_507 = 507;
  public static final int VAL_291_573 = 573;
  public static final int VAL_292_9 = 9;
  public static final int VAL_293_111 = 111;
  public static final int VAL_294_588 = 588;
  public static final int VAL_295_495 = 495;
  public static final int VAL_296_565 = 565;
  public static final int VAL_297_6 = 6;
  public static final int VAL_298_2400 = 2400;
  public static final int VAL_299_NEG1 = -1;
  public static final int VAL_300_4 = 4;
  public static final int VAL_301_439 = 439;
  public static final int VAL_302_508 = 508;
  public static final int VAL_303_594 = 594;
  public static final int VAL_304_10 = 10;
  /**
   * Bit pattern 0x4000006D: 2 to the 30th plus 109. Subtracting 1073741824, the value of
   * VAL_106_1073741824, gives 109, the value of VAL_269_109, and 1073741933 & 0xFF is also 109.
   * VAL_544_1073741933 holds the same value again.
   */
  public static final int VAL_305_1073741933 = 1073741933;
  public static final int VAL_306_435 = 435;
  public static final int VAL_307_498 = 498;
  public static final int VAL_308_571 = 571;
  public static final int VAL_309_7 = 7;
  public static final int VAL_310_0 = 0;
  public static final int VAL_311_31 = 31;
  public static final int VAL_312_1 = 1;
  public static final int VAL_313_440 = 440;
  public static final int VAL_314_509 = 509;
  public static final int VAL_315_580 = 580;
  public static final int VAL_316_11 = 11;
  /**
   * Bit pattern 0x40000064: 2 to the 30th plus 100. It equals 1073741824 | 100, that is
   * VAL_106_1073741824 | VAL_145_100, because the two operands share no set bits;
   * VAL_557_1073741924 repeats it.
   */
  public static final int VAL_317_1073741924 = 1073741924;
  public static final int VAL_318_436 = 436;
  public static final int VAL_319_499 = 499;
  public static final int VAL_320_572 = 572;
  public static final int VAL_321_0 = 0;
  public static final int VAL_322_1 = 1;
  public static final int VAL_323_NEG2147483648 = -2147483648;
  public static final int VAL_324_2 = 2;
  /**
   * Bit pattern 0x8000006D: Integer.MIN_VALUE plus 109, the same as -2147483648 | 109. Its low
   * byte matches the low byte of 1073741933 above, and since the sign bit is set the value is
   * negative, so comparisons with < or > order it below every non-negative int.
   */
  public static final int VAL_325_441 = 441;
  public static final int VAL_326_510 = 510;
  public static final int VAL_327_581 = 581;
  public static final int VAL_328_0 = 0;
  public static final int VAL_329_12 = 12;
  public static final int VAL_330_NEG2147483539 = -2147483539;
  public static final int VAL_331_437 = 437;
  public static final int VAL_332_507 = 507;
  public static final int VAL_333_573 = 573;
  public static final int VAL_334_1 = 1;
  public static final int VAL_335_2 = 2;
  public static final int VAL_336_1073741824 = 1073741824;
  public static final int VAL_337_4 = 4;
  public static final int VAL_338_442 = 442;
  public static final int VAL_339_511 = 511;
  public static final int VAL_340_582 = 582;
  public static final int VAL_341_100 = 100;
  public static final int VAL_342_13 = 13;
  /**
   * Bit pattern 0x80000066: Integer.MIN_VALUE plus 102. Subtracting -2147483648 gives back 102,
   * the value of VAL_171_102; the next two in this sequence follow the same form with 103 and 104.
   */
  public static final int VAL_343_NEG2147483546 = -2147483546;
  public static final int VAL_344_439 = 439;
  public static final int VAL_345_508 = 508;
  public static final int VAL_346_594 = 594;
  public static final int VAL_347_2 = 2;
  public static final int VAL_348_3 = 3;
  public static final int VAL_349_536870912 = 536870912;
  public static final int VAL_350_8 = 8;
  public static final int VAL_351_445 = 445;
  public static final int VAL_352_512 = 512;
  public static final int VAL_353_583 = 583;
  public static final int VAL_354_200 = 200;
  public static final int VAL_355_14 = 14;
  public static final int VAL_356_NEG2147483545 = -2147483545;
  public static final int VAL_357_440 = 440;
  public static final int VAL_358_509 = 509;
  public static final int VAL_359_580 = 580;
  public static final int VAL_360_3 = 3;
  public static final int VAL_361_4 = 4;
  public static final int VAL_362_NEG536870912 = -536870912;
  public static final int VAL_363_1 = 1;
  public static final int VAL_364_448 = 448;
  public static final int VAL_365_513 = 513;
  public static final int VAL_366_585 = 585;
  public static final int VAL_367_200 = 200;
  public static final int VAL_368_15 = 15;
  /**
   * Bit pattern 0x80000068: Integer.MIN_VALUE plus 104. It appears four times, here and under
   * VAL_382, VAL_609 and VAL_622, all holding -2147483544, so any two of them compare equal with
   * ==.
   */
  public static final int VAL_369_NEG2147483544 = -2147483544;
  public static final int VAL_370_441 = 441;
  public static final int VAL_371_510 = 510;
  public static final int VAL_372_581 = 581;
  public static final int VAL_373_4 = 4;
  public static final int VAL_374_5 = 5;
  public static final int VAL_375_100 = 100;
  public static final int VAL_376_2 = 2;
  public static final int VAL_377_449 = 449;
  public static final int VAL_378_514 = 514;
  public static final int VAL_379_586 = 586;
  public static final int VAL_380_200 = 200;
  public static final int VAL_381_16 = 16;
  public static final int VAL_382_NEG2147483544 = -2147483544;
  public static final int VAL_383_442 = 442;
  public static final int VAL_384_511 = 511;
  public static final int VAL_385_582 = 582;
  public static final int VAL_386_0 = 0;
  public static final int VAL_387_6 = 6;
  public static final int VAL_388_101 = 101;
  public static final int VAL_389_3 = 3;
  public static final int VAL_390_450 = 450;
  public static final int VAL_391_515 = 515;
  public static final int VAL_392_9001 = 9001;
  public static final int VAL_393_300 = 300;
  public static final int VAL_394_17 = 17;
  /**
   * Bit pattern 0x2000006D: 2 to the 29th plus 109. Subtracting 536870912 gives 109, and shifting
   * it left by one gives 1073742042, which differs from 1073741933 because the low part is doubled
   * to 218 as well.
   */
  public static final int VAL_395_536871021 = 536871021;
  public static final int VAL_396_445 = 445;
  public static final int VAL_397_512 = 512;
  public static final int VAL_398_583 = 583;
  public static final int VAL_399_1 = 1;
  public static final int VAL_400_7 = 7;
  public static final int VAL_401_102 = 102;
  public static final int VAL_402_4 = 4;
  public static final int VAL_403_451 = 451;
  public static final int VAL_404_516 = 516;
  public static final int VAL_405_9002 = 9002;
  public static final int VAL_406_300 = 300;
  public static final int VAL_407_18 = 18;
  public static final int VAL_408_200 = 200;
  public static final int VAL_409_448 = 448;
  public static final int VAL_410_513 = 513;
  public static final int VAL_411_585 = 585;
  public static final int VAL_412_2 = 2;
  public static final int VAL_413_8 = 8;
  public static final int VAL_414_103 = 103;
  public static final int VAL_415_5 = 5;
  public static final int VAL_416_452 = 452;
  public static final int VAL_417_517 = 517;
  public static final int VAL_418_9003 = 9003;
  public static final int VAL_419_300 = 300;
  public static final int VAL_420_19 = 19;
  public static final int VAL_421_300 = 300;
  public static final int VAL_422_449 = 449;
  public static final int VAL_423_514 = 514;
  public static final int VAL_424_586 = 586;
  public static final int VAL_425_3 = 3;
  public static final int VAL_426_9 = 9;
  public static final int VAL_427_104 = 104;
  public static final int VAL_428_6 = 6;
  public static final int VAL_429_589 = 589;
  public static final int VAL_430_518 = 518;
  public static final int VAL_431_9004 = 9004;
  public static final int VAL_432_300 = 300;
  public static final int VAL_433_20 = 20;
  public static final int VAL_434_301 = 301;
  public static final int VAL_435_450 = 450;
  public static final int VAL_436_515 = 515;
  public static final int VAL_437_8001 = 8001;
  public static final int VAL_438_17001 = 17001;
  public static final int VAL_439_10 = 10;
  public static final int VAL_440_104 = 104;
  public static final int VAL_441_7 = 7;
  public static final int VAL_442_595 = 595;
  public static final int VAL_443_521 = 521;
  public static final int VAL_444_9005 = 9005;
  public static final int VAL_445_300 = 300;
  public static final int VAL_446_21 = 21;
  public static final int VAL_447_302 = 302;
  public static final int VAL_448_451 = 451;
  public static final int VAL_449_516 = 516;
  public static final int VAL_450_8002 = 8002;
  public static final int VAL_451_17002 = 17002;
  public static final int VAL_452_11 = 11;
  public static final int VAL_453_105 = 105;
  public static final int VAL_454_8 = 8;
  public static final int VAL_455_459 = 459;
  public static final int VAL_456_522 = 522;
  public static final int VAL_457_10001 = 10001;
  public static final int VAL_458_400 = 400;
  public static final int VAL_459_22 = 22;
  public static final int VAL_460_303 = 303;
  public static final int VAL_461_452 = 452;
  public static final int VAL_462_517 = 517;
  public static final int VAL_463_8003 = 8003;
  public static final int VAL_464_17003 = 17003;
  public static final int VAL_465_12 = 12;
  public static final int VAL_466_106 = 106;
  public static final int VAL_467_400 = 400;
  public static final int VAL_468_460 = 460;
  public static final int VAL_469_529 = 529;
  public static final int VAL_470_10002 = 10002;
  public static final int VAL_471_400 = 400;
  public static final int VAL_472_23 = 23;
  public static final int VAL_473_304 = 304;
  public static final int VAL_474_589 = 589;
  public static final int VAL_475_518 = 518;
  public static final int VAL_476_8004 = 8004;
  public static final int VAL_477_17004 = 17004;
  public static final int VAL_478_13 = 13;
  public static final int VAL_479_107 = 107;
  public static final int VAL_480_401 = 401;
  public static final int VAL_481_461 = 461;
  public static final int VAL_482_530 = 530;
  public static final int VAL_483_10003 = 10003;
  public static final int VAL_484_400 = 400;
  public static final int VAL_485_24 = 24;
  public static final int VAL_486_305 = 305;
  public static final int VAL_487_595 = 595;
  public static final int VAL_488_521 = 521;
  public static final int VAL_489_8005 = 8005;
  public static final int VAL_490_17005 = 17005;
  public static final int VAL_491_14 = 14;
  public static final int VAL_492_108 = 108;
  public static final int VAL_493_402 = 402;
  public static final int VAL_494_462 = 462;
  public static final int VAL_495_531 = 531;
  public static final int VAL_496_10004 = 10004;
  public static final int VAL_497_401 = 401;
  public static final int VAL_498_25 = 25;
  public static final int VAL_499_306 = 306;
  public static final int VAL_500_459 = 459;
  public static final int VAL_501_522 = 522;
  public static final int VAL_502_8006 = 8006;
  public static final int VAL_503_17006 = 17006;
  public static final int VAL_504_15 = 15;
  public static final int VAL_505_109 = 109;
  public static final int VAL_506_403 = 403;
  public static final int VAL_507_463 = 463;
  public static final int VAL_508_532 = 532;
  public static final int VAL_509_10005 = 10005;
  public static final int VAL_510_402 = 402;
  public static final int VAL_511_26 = 26;
  public static final int VAL_512_400 = 400;
  public static final int VAL_513_460 = 460;
  public static final int VAL_514_529 = 529;
  public static final int VAL_515_8007 = 8007;
  public static final int VAL_516_17007 = 17007;
  public static final int VAL_517_16 = 16;
  public static final int VAL_518_110 = 110;
  public static final int VAL_519_404 = 404;
  public static final int VAL_520_464 = 464;
  public static final int VAL_521_533 = 533;
  public static final int VAL_522_10006 = 10006;
  public static final int VAL_523_403 = 403;
  public static final int VAL_524_27 = 27;
  public static final int VAL_525_401 = 401;
  public static final int VAL_526_461 = 461;
  public static final int VAL_527_530 = 530;
  public static final int VAL_528_8008 = 8008;
  public static final int VAL_529_17008 = 17008;
  public static final int VAL_530_17 = 17;
  public static final int VAL_531_111 = 111;
  public static final int VAL_532_405 = 405;
  public static final int VAL_533_465 = 465;
  public static final int VAL_534_534 = 534;
  public static final int VAL_535_11001 = 11001;
  public static final int VAL_536_500 = 500;
  public static final int VAL_537_28 = 28;
  public static final int VAL_538_402 = 402;
  public static final int VAL_539_462 = 462;
  public static final int VAL_540_531 = 531;
  public static final int VAL_541_8009 = 8009;
  public static final int VAL_542_17009 = 17009;
  public static final int VAL_543_18 = 18;
  /**
   * Same value as VAL_305_1073741933, 2 to the 30th plus 109. The later names from here on mostly
   * repeat values declared earlier in this class, each under its own running index.
   */
  public static final int VAL_544_1073741933 = 1073741933;
  public static final int VAL_545_406 = 406;
  public static final int VAL_546_466 = 466;
  public static final int VAL_547_535 = 535;
  public static final int VAL_548_11002 = 11002;
  public static final int VAL_549_600 = 600;
  public static final int VAL_550_29 = 29;
  public static final int VAL_551_403 = 403;
  public static final int VAL_552_463 = 463;
  public static final int VAL_553_532 = 532;
  public static final int VAL_554_8010 = 8010;
  public static final int VAL_555_17010 = 17010;
  public static final int VAL_556_19 = 19;
  public static final int VAL_557_1073741924 = 1073741924;
  public static final int VAL_558_407 = 407;
  public static final int VAL_559_467 = 467;
  public static final int VAL_560_536 = 536;
  public static final int VAL_561_11003 = 11003;
  public static final int VAL_562_700 = 700;
  public static final int VAL_563_30 = 30;
  public static final int VAL_564_404 = 404;
  public static final int VAL_565_464 = 464;
  public static final int VAL_566_533 = 533;
  public static final int VAL_567_9001 = 9001;
  public static final int VAL_568_0 = 0;
  public static final int VAL_569_20 = 20;
  public static final int VAL_570_NEG2147483539 = -2147483539;
  public static final int VAL_571_408 = 408;
  public static final int VAL_572_468 = 468;
  public static final int VAL_573_537 = 537;
  public static final int VAL_574_11004 = 11004;
  public static final int VAL_575_1400 = 1400;
  public static final int VAL_576_31 = 31;
  public static final int VAL_577_405 = 405;
  public static final int VAL_578_465 = 465;
  public static final int VAL_579_534 = 534;
  public static final int VAL_580_9002 = 9002;
  public static final int VAL_581_200 = 200;
  public static final int VAL_582_21 = 21;
  public static final int VAL_583_NEG2147483546 = -2147483546;
  public static final int VAL_584_409 = 409;
  public static final int VAL_585_469 = 469;
  public static final int VAL_586_538 = 538;
  public static final int VAL_587_11005 = 11005;
  public static final int VAL_588_800 = 800;
  public static final int VAL_589_32 = 32;
  public static final int VAL_590_406 = 406;
  public static final int VAL_591_466 = 466;
  public static final int VAL_592_535 = 535;
  public static final int VAL_593_9003 = 9003;
  public static final int VAL_594_200 = 200;
  public static final int VAL_595_22 = 22;
  public static final int VAL_596_NEG2147483545 = -2147483545;
  public static final int VAL_597_410 = 410;
  public static final int VAL_598_590 = 590;
  public static final int VAL_599_539 = 539;
  public static final int VAL_600_11006 = 11006;
  public static final int VAL_601_900 = 900;
  public static final int VAL_602_33 = 33;
  public static final int VAL_603_407 = 407;
  public static final int VAL_604_467 = 467;
  public static final int VAL_605_536 = 536;
  public static final int VAL_606_9004 = 9004;
  public static final int VAL_607_200 = 200;
  public static final int VAL_608_23 = 23;
  /**
   * Third of the four names holding Integer.MIN_VALUE plus 104. Adding Integer.MAX_VALUE to it
   * overflows, wrapping round to 103.
   */
  public static final int VAL_609_NEG2147483544 = -2147483544;
  public static final int VAL_610_411 = 411;
  public static final int VAL_611_596 = 596;
  public static final int VAL_612_540 = 540;
  public static final int VAL_613_11007 = 11007;
  public static final int VAL_614_910 = 910;
  public static final int VAL_615_34 = 34;
  public static final int VAL_616_408 = 408;
  public static final int VAL_617_468 = 468;
  public static final int VAL_618_537 = 537;
  public static final int VAL_619_9005 = 9005;
  public static final int VAL_620_300 = 300;
  public static final int VAL_621_24 = 24;
  public static final int VAL_622_NEG2147483544 = -2147483544;
  public static final int VAL_623_412 = 412;
  public static final int VAL_624_470 = 470;
  public static final int VAL_625_541 = 541;
  /**
   * Fourth name for 2 to the 29th. Four copies of 536870912 added together overflow to
   * -2147483648, while three copies give 1610612736, still positive.
   */
  public static final int VAL_626_536870912 = 536870912;
  public static final int VAL_627_1000 = 1000;
  public static final int VAL_628_35 = 35;
  public static final int VAL_629_409 = 409;
  public static final int VAL_630_469 = 469;
  public static final int VAL_631_538 = 538;
  public static final int VAL_632_10001 = 10001;
  public static final int VAL_633_300 = 300;
  public static final int VAL_634_25 = 25;
  public static final int VAL_635_536871021 = 536871021;
  public static final int VAL_636_413 = 413;
  public static final int VAL_637_471 = 471;
  public static final int VAL_638_542 = 542;
  public static final int VAL_639_268435456 = 268435456;
  /**
   * 1099 and, two names below, 1098 are one and two less than 1100, the value of VAL_1_1100 and
   * VAL_111_1100. They are written as separate literals rather than computed from that value.
   */
  public static final int VAL_640_1099 = 1099;
  public static final int VAL_641_36 = 36;
  public static final int VAL_642_410 = 410;
  public static final int VAL_643_590 = 590;
  public static final int VAL_644_539 = 539;
  public static final int VAL_645_10002 = 10002;
  public static final int VAL_646_300 = 300;
  public static final int VAL_647_26 = 26;
  public static final int VAL_648_0 = 0;
  public static final int VAL_649_414 = 414;
  public static final int VAL_650_474 = 474;
  public static final int VAL_651_543 = 543;
  public static final int VAL_652_805306368 = 805306368;
  public static final int VAL_653_1098 = 1098;
  public static final int VAL_654_37 = 37;
  public static final int VAL_655_411 = 411;
  public static final int VAL_656_596 = 596;
  public static final int VAL_657_540 = 540;
  public static final int VAL_658_10003 = 10003;
  public static final int VAL_659_300 = 300;
  public static final int VAL_660_27 = 27;
  public static final int VAL_661_1 = 1;
  public static final int VAL_662_415 = 415;
  public static final int VAL_663_475 = 475;
  public static final int VAL_664_544 = 544;
  /**
   * Last constant. Because every field here is a constant variable, reading one from another class
   * uses the inlined value and does not trigger initialization of this class at run time.
   */
  public static final int VAL_665_0 = 0;
}
