package com.lorrilin.data.entity.userguide;

import java.io.Serializable;

/**
 * A user-guide entry handed to the protocol page along with its page code.
 */
public class UseGuide implements Serializable {
}
