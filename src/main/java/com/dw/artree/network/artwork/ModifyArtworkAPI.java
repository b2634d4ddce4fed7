/*
 * Builds the query for the modify_artwork path from an ArtWork. It has the same shape as the add
 * request, plus the artwork id when one is set, and text fields are encoded with
 * android.net.Uri.encode. APIBaseImpl adds the key and sends the request, and the reply is read as
 * a plain Result.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.models.ArtWork;
import com.dw.artree.models.Pic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.List;

public class ModifyArtworkAPI extends APIBaseImpl<ModifyArtworkAPI.Response> {

    private ArtWork artWork;

    public ModifyArtworkAPI(ArtWork artWork) {
        this.artWork = artWork;

    }

    @Override
    public String getParams() {
        List<Pic> pics = artWork.getPics();
        StringBuffer picsSb = new StringBuffer("");
        // Pictures are numbered by list position, so ids 7 and 9 give &pic0=7&pic1=9. The list
        // must not be null.
        for (int i = 0; i < pics.size(); i++) {
            picsSb.append("&pic" + i + "=" + pics.get(i).getId());
        }
        StringBuffer sb = new StringBuffer("");
        // The id is left out entirely when it is null.
        if (artWork.getId() != null)
            sb.append("&id=" + artWork.getId());
        if (artWork.getMain_pic() != null)
            sb.append("&main_pic=" + artWork.getMain_pic_id());

        sb.append(picsSb.toString())
                .append("&name=" + android.net.Uri.encode(artWork.getName()));
        if (artWork.getAuthor_name() != null)
            sb.append("&author_name=" + android.net.Uri.encode(artWork.getAuthor_name()));
        // The category object must be set; only its id may be null.
        if (artWork.getCategory().getId() != null)
            sb.append("&category=" + artWork.getCategory().getId());
        if (artWork.getL() != null)
            sb.append("&l=" + artWork.getL());
        if (artWork.getW() != null)
            sb.append("&w=" + artWork.getW());
        if (artWork.getH() != null)
            sb.append("&h=" + artWork.getH());
        if (artWork.getWeight() != null)
            sb.append("&weight=" + artWork.getWeight());
        if (artWork.getEdition_count() != null)
            sb.append("&edition_count=" + artWork.getEdition_count());
        if (artWork.getEdition_no() != null)
            sb.append("&edition_no=" + artWork.getEdition_no());
        if (artWork.getSell() != null)
            sb.append("&sell=" + artWork.getSell());
        if (artWork.getPrice() != null)
            sb.append("&price=" + artWork.getPrice());
        // has_cert and mine are always sent, as 1 or 0.
        sb.append("&has_cert=" + (artWork.isHas_cert() ? 1 : 0));
        if (artWork.getCert_no() != null)
            sb.append("&cert_no=" + artWork.getCert_no());
        if (artWork.getIntro() != null)
            sb.append("&intro=" + android.net.Uri.encode(artWork.getIntro()));
        if (artWork.getSame() != null)
            sb.append("&same=" + artWork.getSame());

        sb.append("&mine=" + (artWork.isMine() ? 1 : 0));

        if (artWork.getState() != null)
            sb.append("&state=" + artWork.getState());

        if (artWork.getCollection() != null)
            sb.append("&collection=" + artWork.getCollection());

        if (artWork.getAuthor_cert() != null)
            sb.append("&author_cert=" + artWork.getAuthor_cert());

        if (artWork.getAuthor_id() != null)
            sb.append("&author_id=" + artWork.getAuthor_id());

        if (artWork.getAdd2landmark() != null)
            sb.append("&add2landmark=" + artWork.getAdd2landmark());

        if (artWork.getCreating_year() != null)
            sb.append("&creating_year=" + artWork.getCreating_year());

        return sb.toString();
    }

    @Override
    public String getPath() {
        return "modify_artwork";
    }

    public static class Response extends Result {
    }
}
