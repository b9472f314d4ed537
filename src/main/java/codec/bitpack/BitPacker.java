package codec.bitpack;

import bits.BitBuffer;

import java.util.List;

final class BitPacker {

  private BitPacker() { }

  static BitBuffer packToBits(List<Token> tokens) {

    BitBuffer bits;

    int size = 2 * tokens.size() - 1;

    // One code fewer when the last token has no second code.
    if (tokens.get(tokens.size() - 1).getSecond() == null) {
      size -= 1;
    }

    int bitIndex = 0;
    bits = new BitBuffer(size * 12);

    int primary = tokens.get(0).getSecond().getValue();
    for (int i = 11; i >= 0; i--) {
      if ((primary & (1 << i)) != 0) {
        bits.set(bitIndex);
      }
      bitIndex += 1;
    }

    // Now append the codes of all remaining tokens to the bit set.
    for (int t = 1; t < tokens.size(); t++) {

      int firstCode;
      int secondCode;
      Token currentToken = tokens.get(t);

      firstCode = currentToken.getFirst().getValue();
      for (int i = 11; i >= 0; i--) {
        if ((firstCode & (1 << i)) != 0) {
          bits.set(bitIndex);
        }
        bitIndex+= 1;
      }

      // The second code may be absent.
      if (currentToken.getSecond() != null) {
        secondCode = currentToken.getSecond().getValue();
        for (int i = 11; i >= 0; i--) {
          if ((secondCode & (1 << i)) != 0) {
            bits.set(bitIndex);
          }
          bitIndex+= 1;
        }
      }
    }

    return bits;
  }
}
