/*
 * Defines a protobuf-nano message, Header, with twelve optional fields: eight strings and ints
 * plus one nested Version message carrying two ints. Each class converts between its public fields
 * and the protobuf wire format. mergeFrom reads tags from a CodedInputByteBufferNano and fills
 * fields, writeTo emits them, and computeSerializedSize predicts the byte count for the same set
 * of fields. The static parseFrom helpers build a fresh instance and merge into it. A field left
 * at its default (empty string, zero or null) is never written, so a decoded message cannot tell
 * "unset" from "default".
 */
package com.taobao.powermsg.common.protocol.header.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface HeaderV1 {
    public static final class Header extends
            MessageNano {

        /**
         * Shared zero-length array. It is volatile so that the double-checked initialisation below
         * publishes it safely to other threads.
         */
        private static volatile Header[] cachedEmptyArray;
        /**
         * Double-checked locking on the library-wide InternalNano lock. Only the first caller that
         * finds the array null allocates it, and every later call returns that same instance.
         */
        public static Header[] emptyArray() {
            // Lazily initializes the empty array
            if (cachedEmptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedEmptyArray == null) {
                        cachedEmptyArray = new Header[0];
                    }
                }
            }
            return cachedEmptyArray;
        }

        // field 2
        public int kind;
        // field 1
        public String name;
        // field 3
        public int flags;
        // field 4
        public String host;
        // field 5
        public String path;
        // field 6
        public String query;
        // field 7
        public int count;
        // field 8
        public String token;
        // field 9
        public String value;
        // field 10
        public int level;
        // field 11
        public Version extra;
        // field 12
        public int retries;

        public Header() {
            clear();
        }

        /**
         * Resets every field to its wire default and returns this, so it can be chained. The
         * constructor calls it, which makes strings start as "" rather than null.
         */
        public Header clear() {
            name = "";
            kind = 0;
            flags = 0;
            host = "";
            path = "";
            query = "";
            count = 0;
            token = "";
            value = "";
            level = 0;
            // Null means the nested Version is absent; writeTo and computeSerializedSize skip it
            // entirely.
            extra = null;
            retries = 0;
            // Setting cachedSize to -1 marks the cached serialized size as stale, so the next size
            // query recomputes it from the reset fields.
            cachedSize = -1;
            return this;
        }

        @Override
        public Header mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until tag 0, or until parseUnknownField returns false. When a field appears twice, the
            // last value wins, except extra, which merges into the existing Version.
            while (true) {
                // readTag returns 0 at the end of input, which the case 0 branch turns into a
                // normal return.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Tags not listed below are skipped and not stored, so they are dropped if
                        // this message is written back out. A false result, such as on an
                        // end-group tag, stops parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Each case value is (field number << 3) | wire type. For example 10 = (1 <<
                    // 3) | 2 is field 1 as a length-delimited string, and 16 = (2 << 3) | 0 is
                    // field 2 as a varint.
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 16: {
                        this.kind = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.flags = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.host = input.readString();
                        break;
                    }
                    case 42: {
                        this.path = input.readString();
                        break;
                    }
                    case 50: {
                        this.query = input.readString();
                        break;
                    }
                    case 56: {
                        this.count = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.token = input.readString();
                        break;
                    }
                    case 74: {
                        this.value = input.readString();
                        break;
                    }
                    case 80: {
                        this.level = input.readInt32();
                        break;
                    }
                    // 90 = (11 << 3) | 2. The nested message is created only when first seen, then
                    // readMessage fills it from its length-prefixed bytes.
                    case 90: {
                        if (this.extra == null)
                            this.extra = new Version();
                        input.readMessage(this.extra);
                        break;
                    }
                    case 96: {
                        this.retries = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new Header. Malformed or truncated data raises
         * InvalidProtocolBufferNanoException.
         */
        public static Header parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Header(), data);
        }

        /**
         * Reads from an existing stream until a 0 tag or an end-group tag, leaving the stream
         * positioned after what was consumed.
         */
        public static Header parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Header().mergeFrom(input);
        }
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Fields go out in field-number order, each only when it differs from its default.
            // Every string field must be non-null here because equals is called on it.
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (this.kind != 0) {
                output.writeInt32(2, this.kind);
            }
            if (this.flags != 0) {
                output.writeInt32(3, this.flags);
            }
            if (!this.host.equals("")) {
                output.writeString(4, this.host);
            }
            if (!this.path.equals("")) {
                output.writeString(5, this.path);
            }
            if (!this.query.equals("")) {
                output.writeString(6, this.query);
            }
            if (this.count != 0) {
                output.writeInt32(7, this.count);
            }
            if (!this.token.equals("")) {
                output.writeString(8, this.token);
            }
            if (!this.value.equals("")) {
                output.writeString(9, this.value);
            }
            if (this.level != 0) {
                output.writeInt32(10, this.level);
            }
            // An extra whose major and minor are both 0 is still written, as a zero-length nested
            // message, because only null is skipped.
            if (this.extra != null) {
                output.writeMessage(11, this.extra);
            }
            if (this.retries != 0) {
                output.writeInt32(12, this.retries);
            }
            // Appends whatever the MessageNano base contributes after the known fields.
            super.writeTo(output);
        }

        @Override
        public int computeSerializedSize() {
            // Mirrors writeTo condition for condition so the two stay in step. For example, name
            // "ab" adds computeStringSize(1, "ab") = 1 tag byte + 1 length byte + 2 bytes = 4, and
            // kind 5 adds 1 tag byte + 1 varint byte = 2.
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (this.kind != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.kind);
            }
            if (this.flags != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.flags);
            }
            if (!this.host.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.host);
            }
            if (!this.path.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.path);
            }
            if (!this.query.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.query);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.count);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.token);
            }
            if (!this.value.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.value);
            }
            if (this.level != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.level);
            }
            if (this.extra != null) {
                // Includes the tag, the length prefix and the nested message's own computed size.
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.extra);
            }
            if (this.retries != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.retries);
            }
            return size;
        }
        /**
         * Nested message with two int fields. It follows the same default-skipping encode and
         * decode rules as Header.
         */
        public static final class Version extends
                MessageNano {

            private static volatile Version[] cachedEmptyArray;
            public static Version[] emptyArray() {
                // Lazily initializes the empty array
                if (cachedEmptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (cachedEmptyArray == null) {
                            cachedEmptyArray = new Version[0];
                        }
                    }
                }
                return cachedEmptyArray;
            }

            // field 1
            public int major;
            // field 2
            public int minor;

            public Version() {
                clear();
            }

            /**
             * Zeroes both numbers and marks the cached size stale; returns this for chaining.
             */
            public Version clear() {
                major = 0;
                minor = 0;
                cachedSize = -1;
                return this;
            }

            @Override
            public Version mergeFrom(
                    CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // 8 = (1 << 3) | 0 for major and 16 = (2 << 3) | 0 for minor, both
                        // varints. A repeated tag overwrites the earlier value.
                        case 8: {
                            this.major = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.minor = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static Version parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Version(), data);
            }

            public static Version parseFrom(
                    CodedInputByteBufferNano input) throws IOException {
                return new Version().mergeFrom(input);
            }
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                // A zero major or minor is omitted, so a Version with both at zero serializes to
                // no bytes.
                if (this.major != 0) {
                    output.writeInt32(1, this.major);
                }
                if (this.minor != 0) {
                    output.writeInt32(2, this.minor);
                }
                super.writeTo(output);
            }

            @Override
            public int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.major != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.major);
                }
                if (this.minor != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.minor);
                }
                return size;
            }
        }
    }
}
