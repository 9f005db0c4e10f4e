package com.solsalor.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes itself to and reads itself from the binary wire and memory format.
 */
public interface ITranscodable {

    void encode(DataOutputStream out) throws IOException;

    void decode(DataInputStream in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException;
}
