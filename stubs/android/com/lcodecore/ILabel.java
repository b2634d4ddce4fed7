// Stand-in for the lcodecore label library (com.lcodecore.ILabel).
package com.lcodecore;

/** A label with an id and a name shown to the user. */
public interface ILabel {
    String getId();

    String getName();
}
