/*
 * Immutable record tying an artist User to an exhibition name, phone, date range and status label.
 */
package com.dw.artree.model

class ArtistRequest(
        val id: Long,
        val status: NameLabel,
        val exhibitionName: String,
        val phone: String,
        val exhibitionStartDate: String,
        val exhibitionEndDate: String,
        val artist: User
)
