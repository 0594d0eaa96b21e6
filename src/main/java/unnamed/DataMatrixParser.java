package unnamed;

import com.google.zxing.FormatException;

public final class DataMatrixParser {

  public final com.google.zxing.datamatrix.decoder.Version version;
  public final com.google.zxing.common.BitMatrix originalMatrix;
  public final com.google.zxing.common.BitMatrix mappingMatrix;

  /**
   * @param bitMatrix parsed {@link com.google.zxing.common.BitMatrix} to decode
   * @throws FormatException if dimensions do not match any Data Matrix size
   */
  public DataMatrixParser(com.google.zxing.common.BitMatrix bitMatrix) throws FormatException {
    int dimension = bitMatrix.getHeight();
    // Valid heights are even numbers from 8 to 144. The low-bit test rejects odd sizes such as 9
    // before any table lookup.
    if (dimension < 8 || dimension > 144 || (dimension & 0x01) != 0) {
      throw FormatException.getFormatInstance();
    }
    // The version must be set first, because extractDataMatrix reads its symbol and region sizes.
    this.version = readVersion(bitMatrix);
    this.originalMatrix = extractDataMatrix(bitMatrix);
    // Starts empty and records every module already read, so the diagonal sweeps skip positions a
    // corner read has used.
    this.mappingMatrix = new com.google.zxing.common.BitMatrix(originalMatrix.getWidth(), originalMatrix.getHeight());
  }

  /**
   * <p>Creates the version object based on the dimension of the original bit matrix from
   * the datamatrix code.</p>
   *
   * <p>See ISO 16022:2006 Table 7 - ECC 200 symbol attributes</p>
   *
   * @param bitMatrix Original {@link com.google.zxing.common.BitMatrix} including alignment patterns
   * @return {@link com.google.zxing.datamatrix.decoder.Version}
   * @throws FormatException if dimensions do correspond to a valid data matrix size
   */
  public static com.google.zxing.datamatrix.decoder.Version readVersion(com.google.zxing.common.BitMatrix bitMatrix) throws FormatException {
    int numRows = bitMatrix.getHeight();
    int numColumns = bitMatrix.getWidth();
    return com.google.zxing.datamatrix.decoder.Version.getVersionForDimensions(numRows, numColumns);
  }

  /**
   * <p>Reads the bits in the {@link com.google.zxing.common.BitMatrix} representing the finder pattern in the
   * correct order in order to reconstruct the codewords bytes contained within the
   * Data Matrix Code.</p>
   *
   * @return bytes encoded within the Data Matrix Code
   * @throws FormatException if the exact number of bytes expected is not read
   */
  public byte[] readCodewords() throws FormatException {

    // This is sized to the exact codeword count. The check at the end throws if the walk fills
    // fewer.
    byte[] result = new byte[version.getTotalCodewords()];
    int resultOffset = 0;

    // The placement walk starts at row 4, column 0 and then moves in alternating diagonal sweeps.
    int row = 4;
    int column = 0;

    int numRows = mappingMatrix.getHeight();
    int numColumns = mappingMatrix.getWidth();

    boolean corner1Read = false;
    boolean corner2Read = false;
    boolean corner3Read = false;
    boolean corner4Read = false;

    // Read all of the codewords
    do {
      // Check the four corner cases
      if ((row == numRows) && (column == 0) && !corner1Read) {
        // Each corner pattern is read at most once, which the flags enforce. Afterwards the walk
        // resumes on the normal diagonal step.
        result[resultOffset++] = (byte) readCornerOne(numRows, numColumns);
        row -= 2;
        column += 2;
        corner1Read = true;
      } else if ((row == numRows - 2) && (column == 0) && ((numColumns & 0x03) != 0) &&
          !corner2Read) {
        result[resultOffset++] = (byte) readCornerTwo(numRows, numColumns);
        row -= 2;
        column += 2;
        corner2Read = true;
      } else if ((row == numRows + 4) && (column == 2) && ((numColumns & 0x07) == 0) &&
          !corner3Read) {
        result[resultOffset++] = (byte) readCornerThree(numRows, numColumns);
        row -= 2;
        column += 2;
        corner3Read = true;
      } else if ((row == numRows - 2) && (column == 0) && ((numColumns & 0x07) == 4) &&
          !corner4Read) {
        result[resultOffset++] = (byte) readCornerFour(numRows, numColumns);
        row -= 2;
        column += 2;
        corner4Read = true;
      } else {
        // Sweep upward diagonally to the right
        do {
          // Positions outside the matrix or already marked are skipped, so a diagonal never reads
          // a module twice.
          if ((row < numRows) && (column >= 0) && !mappingMatrix.get(column, row)) {
            result[resultOffset++] = (byte) readUtahShape(row, column, numRows, numColumns);
          }
          row -= 2;
          column += 2;
        } while ((row >= 0) && (column < numColumns));
        // Moves from where the upward sweep stopped to the start of the downward sweep, one row
        // down and three columns right.
        row += 1;
        column += 3;

        // Sweep downward diagonally to the left
        do {
          if ((row >= 0) && (column < numColumns) && !mappingMatrix.get(column, row)) {
            result[resultOffset++] = (byte) readUtahShape(row, column, numRows, numColumns);
          }
          row += 2;
          column -= 2;
        } while ((row < numRows) && (column >= 0));
        // Moves three rows down and one column right, to the start of the next upward sweep.
        row += 3;
        column += 1;
      }
    } while (row < numRows || column < numColumns);

    // A count differing from the version's total means the size and placement disagree, so the
    // data is rejected rather than returned short.
    if (resultOffset != version.getTotalCodewords()) {
      throw FormatException.getFormatInstance();
    }
    return result;
  }

  /**
   * <p>Reads a bit of the mapping matrix accounting for boundary wrapping.</p>
   *
   * @param row Row to read in the mapping matrix
   * @param column Column to read in the mapping matrix
   * @param numRows Number of rows in the mapping matrix
   * @param numColumns Number of columns in the mapping matrix
   * @return value of the given bit in the mapping matrix
   */
  public boolean readModule(int row, int column, int numRows, int numColumns) {
    // Adjust the row and column indices based on boundary wrapping
    if (row < 0) {
      // Wraps a negative row to the bottom and shifts the column by 4 - ((numRows + 4) & 7). For
      // 12 rows that is +4; for 10 rows it is -2.
      row += numRows;
      column += 4 - ((numRows + 4) & 0x07);
    }
    // The same rule applies for a negative column, with numColumns driving the row shift.
    if (column < 0) {
      column += numColumns;
      row += 4 - ((numColumns + 4) & 0x07);
    }
    // Marks the module before reading, so later sweeps see it as used.
    mappingMatrix.set(column, row);
    return originalMatrix.get(column, row);
  }

  /**
   * <p>Reads the 8 bits of the standard Utah-shaped pattern.</p>
   *
   * <p>See ISO 16022:2006, 5.8.1 Figure 6</p>
   *
   * @param row Current row in the mapping matrix, anchored at the 8th bit (LSB) of the pattern
   * @param column Current column in the mapping matrix, anchored at the 8th bit (LSB) of the pattern
   * @param numRows Number of rows in the mapping matrix
   * @param numColumns Number of columns in the mapping matrix
   * @return byte from the utah shape
   */
  public int readUtahShape(int row, int column, int numRows, int numColumns) {
    // Bit 7 comes from (row-2, column-2) and bit 0 from (row, column). The eight modules form the
    // fixed Utah shape.
    int currentByte = 0;
    if (readModule(row - 2, column - 2, numRows, numColumns)) {
      currentByte |= 1 << 7;
    }
    if (readModule(row - 2, column - 1, numRows, numColumns)) {
      currentByte |= 1 << 6;
    }
    if (readModule(row - 1, column - 2, numRows, numColumns)) {
      currentByte |= 1 << 5;
    }
    if (readModule(row - 1, column - 1, numRows, numColumns)) {
      currentByte |= 1 << 4;
    }
    if (readModule(row - 1, column, numRows, numColumns)) {
      currentByte |= 1 << 3;
    }
    if (readModule(row, column - 2, numRows, numColumns)) {
      currentByte |= 1 << 2;
    }
    if (readModule(row, column - 1, numRows, numColumns)) {
      currentByte |= 1 << 1;
    }
    if (readModule(row, column, numRows, numColumns)) {
      currentByte |= 1;
    }
    return currentByte;
  }

  /**
   * <p>Reads the 8 bits of the special corner condition 1.</p>
   *
   * <p>See ISO 16022:2006, Figure F.3</p>
   *
   * @param numRows Number of rows in the mapping matrix
   * @param numColumns Number of columns in the mapping matrix
   * @return byte from the Utah shape
   */
  public int readCornerOne(int numRows, int numColumns) {
    // Corner patterns split one byte between the bottom-left and top-right edges. Positions are
    // absolute, not relative to the walk.
    int currentByte = 0;
    if (readModule(numRows - 1, 0, numRows, numColumns)) {
      currentByte |= 1 << 7;
    }
    if (readModule(numRows - 1, 1, numRows, numColumns)) {
      currentByte |= 1 << 6;
    }
    if (readModule(numRows - 1, 2, numRows, numColumns)) {
      currentByte |= 1 << 5;
    }
    if (readModule(0, numColumns - 2, numRows, numColumns)) {
      currentByte |= 1 << 4;
    }
    if (readModule(0, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1 << 3;
    }
    if (readModule(1, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1 << 2;
    }
    if (readModule(2, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1 << 1;
    }
    if (readModule(3, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1;
    }
    return currentByte;
  }

  /**
   * <p>Reads the 8 bits of the special corner condition 2.</p>
   *
   * <p>See ISO 16022:2006, Figure F.4</p>
   *
   * @param numRows Number of rows in the mapping matrix
   * @param numColumns Number of columns in the mapping matrix
   * @return byte from the Utah shape
   */
  public int readCornerTwo(int numRows, int numColumns) {
    int currentByte = 0;
    if (readModule(numRows - 3, 0, numRows, numColumns)) {
      currentByte |= 1 << 7;
    }
    if (readModule(numRows - 2, 0, numRows, numColumns)) {
      currentByte |= 1 << 6;
    }
    if (readModule(numRows - 1, 0, numRows, numColumns)) {
      currentByte |= 1 << 5;
    }
    if (readModule(0, numColumns - 4, numRows, numColumns)) {
      currentByte |= 1 << 4;
    }
    if (readModule(0, numColumns - 3, numRows, numColumns)) {
      currentByte |= 1 << 3;
    }
    if (readModule(0, numColumns - 2, numRows, numColumns)) {
      currentByte |= 1 << 2;
    }
    if (readModule(0, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1 << 1;
    }
    if (readModule(1, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1;
    }
    return currentByte;
  }

  /**
   * <p>Reads the 8 bits of the special corner condition 3.</p>
   *
   * <p>See ISO 16022:2006, Figure F.5</p>
   *
   * @param numRows Number of rows in the mapping matrix
   * @param numColumns Number of columns in the mapping matrix
   * @return byte from the Utah shape
   */
  public int readCornerThree(int numRows, int numColumns) {
    int currentByte = 0;
    if (readModule(numRows - 1, 0, numRows, numColumns)) {
      currentByte |= 1 << 7;
    }
    if (readModule(numRows - 1, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1 << 6;
    }
    if (readModule(0, numColumns - 3, numRows, numColumns)) {
      currentByte |= 1 << 5;
    }
    if (readModule(0, numColumns - 2, numRows, numColumns)) {
      currentByte |= 1 << 4;
    }
    if (readModule(0, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1 << 3;
    }
    if (readModule(1, numColumns - 3, numRows, numColumns)) {
      currentByte |= 1 << 2;
    }
    if (readModule(1, numColumns - 2, numRows, numColumns)) {
      currentByte |= 1 << 1;
    }
    if (readModule(1, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1;
    }
    return currentByte;
  }

  /**
   * <p>Reads the 8 bits of the special corner condition 4.</p>
   *
   * <p>See ISO 16022:2006, Figure F.6</p>
   *
   * @param numRows Number of rows in the mapping matrix
   * @param numColumns Number of columns in the mapping matrix
   * @return byte from the Utah shape
   */
  public int readCornerFour(int numRows, int numColumns) {
    int currentByte = 0;
    if (readModule(numRows - 3, 0, numRows, numColumns)) {
      currentByte |= 1 << 7;
    }
    if (readModule(numRows - 2, 0, numRows, numColumns)) {
      currentByte |= 1 << 6;
    }
    if (readModule(numRows - 1, 0, numRows, numColumns)) {
      currentByte |= 1 << 5;
    }
    if (readModule(0, numColumns - 2, numRows, numColumns)) {
      currentByte |= 1 << 4;
    }
    if (readModule(0, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1 << 3;
    }
    if (readModule(1, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1 << 2;
    }
    if (readModule(2, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1 << 1;
    }
    if (readModule(3, numColumns - 1, numRows, numColumns)) {
      currentByte |= 1;
    }
    return currentByte;
  }

  /**
   * <p>Extracts the data region from a {@link com.google.zxing.common.BitMatrix} that contains
   * alignment patterns.</p>
   *
   * @param bitMatrix Original {@link com.google.zxing.common.BitMatrix} with alignment patterns
   * @return BitMatrix that has the alignment patterns removed
   */
  public com.google.zxing.common.BitMatrix extractDataMatrix(com.google.zxing.common.BitMatrix bitMatrix) {
    int symbolSizeRows = version.getSymbolSizeRows();
    int symbolSizeColumns = version.getSymbolSizeColumns();

    // Only the height is compared here.
    if (bitMatrix.getHeight() != symbolSizeRows) {
      throw new IllegalArgumentException("Dimension of bitMarix must match the version size");
    }

    int dataRegionSizeRows = version.getDataRegionSizeRows();
    int dataRegionSizeColumns = version.getDataRegionSizeColumns();

    // Integer division. For example, a 32x32 symbol with 14x14 regions gives 2 regions per side
    // and a 28x28 result.
    int numDataRegionsRow = symbolSizeRows / dataRegionSizeRows;
    int numDataRegionsColumn = symbolSizeColumns / dataRegionSizeColumns;

    int sizeDataRegionRow = numDataRegionsRow * dataRegionSizeRows;
    int sizeDataRegionColumn = numDataRegionsColumn * dataRegionSizeColumns;

    com.google.zxing.common.BitMatrix bitMatrixWithoutAlignment = new com.google.zxing.common.BitMatrix(sizeDataRegionColumn,
                                                          sizeDataRegionRow);
    for (int dataRegionRow = 0; dataRegionRow < numDataRegionsRow; ++dataRegionRow) {
      int dataRegionRowOffset = dataRegionRow * dataRegionSizeRows;
      // Each region is framed by one module on every side, hence +2 per region and +1 to skip the
      // frame. In the example, the second region starts reading at 1*16+1 = 17.
      int alignmentRowOffset = dataRegionRow * (dataRegionSizeRows + 2) + 1;
      for (int dataRegionColumn = 0; dataRegionColumn < numDataRegionsColumn; ++dataRegionColumn) {
        int dataRegionColumnOffset = dataRegionColumn * dataRegionSizeColumns;
        int alignmentColumnOffset = dataRegionColumn * (dataRegionSizeColumns + 2) + 1;
        for (int i = 0; i < dataRegionSizeRows; ++i) {
          int readRowOffset = alignmentRowOffset + i;
          int writeRowOffset = dataRegionRowOffset + i;
          for (int j = 0; j < dataRegionSizeColumns; ++j) {
            int readColumnOffset = alignmentColumnOffset + j;
            // Only set bits are copied, because the new matrix starts all clear.
            if (bitMatrix.get(readColumnOffset, readRowOffset)) {
              int writeColumnOffset = dataRegionColumnOffset + j;
              bitMatrixWithoutAlignment.set(writeColumnOffset, writeRowOffset);
            }
          }
        }
      }
    }
    return bitMatrixWithoutAlignment;
  }

  /**
   * @return {@link com.google.zxing.datamatrix.decoder.Version} representing the Data Matrix bit matrix dimensions
   */
  public com.google.zxing.datamatrix.decoder.Version getVersion() {
    // Returns the same object as the public version field.
    return version;
  }

}
