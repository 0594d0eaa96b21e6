package unnamed;

import com.alibaba.fastjson.asm.ClassWriter;
import com.alibaba.fastjson.asm.Label;

/**
 * Writes one method entry: access, name and descriptor indexes, then a Code attribute if any bytes
 * were emitted and an Exceptions attribute if exception classes were given.
 */
public class BytecodeMethodWriter implements CodeVisitor {
    public int access;
    public ByteWriter code = new ByteWriter();
    public final ClassWriter constantPool;
    public int[] exceptionIndexes;
    public int exceptionCount;
    public BytecodeMethodWriter nextMethod;
    public final int nameIndex;
    public final int descriptorIndex;
    public int lineNumber;
    public int lineOffset;

    /**
     * Appends this method to the class's linked list, so methods keep their construction order.
     */
    public BytecodeMethodWriter(ClassWriter classWriter, int i, String str, String str2, String str3, String[] strArr) {
        if (classWriter.firstMethod == null) {
            classWriter.firstMethod = this;
        } else {
            classWriter.lastMethod.nextMethod = this;
        }
        classWriter.lastMethod = this;
        this.constantPool = classWriter;
        this.access = i;
        this.nameIndex = classWriter.addUtf8(str);
        this.descriptorIndex = classWriter.addUtf8(str2);
        if (strArr != null && strArr.length > 0) {
            int[] iArr = new int[strArr.length];
            this.exceptionIndexes = iArr;
            this.exceptionCount = strArr.length;
            for (int i2 = 0; i2 < this.exceptionCount; i2++) {
                this.exceptionIndexes[i2] = classWriter.addClass(strArr[i2]).index;
            }
        }
    }

    @Override // unnamed.CodeVisitor
    public void visitFieldInsn(int i, String str, String str2, String str3) {
        this.code.putByteShort(i, this.constantPool.addFieldRef(str, str2, str3).index);
    }

    @Override // unnamed.CodeVisitor
    public void visitIntInsn(int i, int i2) {
        int i3;
        // RET (169) has no one-byte form, so it always takes the longer paths below.
        if (i2 < 4 && i != 169) {
            // short form of the load/store opcode for slots 0..3
            if (i < 54) {
                // E.g. opcode 21 with slot 2 gives 0 + 26 + 2 = 28; opcode 25 with slot 1 gives 16
                // + 26 + 1 = 43.
                i3 = (i - 21 << 2) + 26 + i2;
            } else {
                i3 = (i - 54 << 2) + 59 + i2;
            }
            this.code.putByte(i3);
        } else if (i2 >= 256) {
            this.code.putByte(196).putByteShort(i, i2);
        } else {
            this.code.putByteByte(i, i2);
        }
    }

    @Override // unnamed.CodeVisitor
    public void visitIincInsn(int i, int i2) {
        this.code.putByte(132).putByteByte(i, i2);
    }

    @Override // unnamed.CodeVisitor
    public void visitVarInsn(int i, int i2) {
        this.code.putByteByte(i, i2);
    }

    @Override // unnamed.CodeVisitor
    public void visitTypeInsn(int i, String str) {
        this.code.putByteShort(i, this.constantPool.addClass(str).index);
    }

    @Override // unnamed.CodeVisitor
    public void visitInsn(int i) {
        this.code.putByte(i);
    }

    @Override // unnamed.CodeVisitor
    public void visitLdcInsn(Object obj) {
        SymbolEntry c = this.constantPool.addConstant(obj);
        int i = c.index;
        int i2 = c.tag;
        // Tags 5 and 6 (long and double) need LDC2_W; other constants use LDC_W only when the
        // index exceeds one byte.
        if (i2 == 5 || i2 == 6) {
            this.code.putByteShort(20, i);
        } else if (i >= 256) {
            this.code.putByteShort(19, i);
        } else {
            this.code.putByteByte(18, i);
        }
    }

    @Override // unnamed.CodeVisitor
    public void visitMethodInsn(int i, String str, String str2, String str3) {
        boolean z = i == 185;
        SymbolEntry e = this.constantPool.addMethodRef(str, str2, str3, z);
        int i2 = e.argSizes;
        // The packed size is computed once and cached on the entry, with 0 meaning not yet
        // computed; the count byte is that value shifted right by two.
        if (z) {
            if (i2 == 0) {
                i2 = TypeUtil.getArgumentsAndReturnSizes(str3);
                e.argSizes = i2;
            }
            this.code.putByteShort(185, e.index).putByteByte(i2 >> 2, 0);
            return;
        }
        this.code.putByteShort(i, e.index);
    }

    @Override // unnamed.CodeVisitor
    public void visitJumpInsn(int i, Label label) {
        if ((label.flags & 2) != 0) {
            // A backward offset below -32768 cannot fit in a signed 16-bit jump offset.
            if (label.position - this.code.size < -32768) {
                throw new UnsupportedOperationException();
            }
        }
        this.code.putByte(i);
        ByteWriter byteWriter = this.code;
        label.put(this, byteWriter, byteWriter.size - 1, i == 200);
    }

    @Override // unnamed.CodeVisitor
    public void visitLabel() {
    }

    @Override // unnamed.CodeVisitor
    public void visitLabelRef(Label label) {
        ByteWriter byteWriter = this.code;
        label.resolve(this, byteWriter.size, byteWriter.buffer);
    }

    @Override // unnamed.CodeVisitor
    public void visitMaxs(int i, int i2) {
        this.lineNumber = i;
        this.lineOffset = i2;
    }

    /**
     * Also adds the attribute names to the constant pool ahead of writing. Base 8 is access, name,
     * descriptor and attribute count; 26 adds a 6-byte attribute header and 12 fixed Code bytes;
     * Exceptions adds 8 plus 2 per class.
     */
    public final int computeSize() {
        int i;
        if (this.code.size > 0) {
            this.constantPool.addUtf8("Code");
            i = this.code.size + 26;
        } else {
            i = 8;
        }
        if (this.exceptionCount > 0) {
            this.constantPool.addUtf8("Exceptions");
            i += (this.exceptionCount * 2) + 8;
        }
        return i;
    }

    public final void putMethod(ByteWriter byteWriter) {
        int i = 0;
        // -393217 is ~0x60000, clearing bits 0x20000 and 0x40000 before the access flags are
        // written.
        byteWriter.putShort(this.access & (-393217)).putShort(this.nameIndex).putShort(this.descriptorIndex);
        int i2 = 0;
        if (this.code.size > 0) {
            i2 = 1;
        }
        if (this.exceptionCount > 0) {
            i2++;
        }
        byteWriter.putShort(i2);
        if (this.code.size > 0) {
            // The 12 covers max stack and max locals (2 each), code length (4) and the two zero
            // counts (2 each).
            byteWriter.putShort(this.constantPool.addUtf8("Code")).putInt(this.code.size + 12);
            byteWriter.putShort(this.lineNumber).putShort(this.lineOffset);
            byteWriter.putInt(this.code.size).putBytes(this.code.buffer, 0, this.code.size);
            // empty exception table and no code attributes
            byteWriter.putShort(0);
            byteWriter.putShort(0);
        }
        if (this.exceptionCount > 0) {
            byteWriter.putShort(this.constantPool.addUtf8("Exceptions")).putInt(this.exceptionCount * 2 + 2);
            byteWriter.putShort(this.exceptionCount);
            while (i < this.exceptionCount) {
                byteWriter.putShort(this.exceptionIndexes[i]);
                i++;
            }
        }
    }
}
