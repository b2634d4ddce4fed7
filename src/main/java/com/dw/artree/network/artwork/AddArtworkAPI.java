/*
 * Builds the query for the add_artwork path from an ArtWork. Each picture id is sent as pic0, pic1
 * and so on, each set field becomes its own parameter, and text fields are URL-encoded as UTF-8.
 * APIBaseImpl adds the key and sends the request, and the reply adds light and lights_need to the
 * common Result.
 */
package com.dw.artree.network.artwork;

import com.dw.artree.models.ArtWork;
import com.dw.artree.models.Pic;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AddArtworkAPI extends APIBaseImpl<AddArtworkAPI.Response> {

    private ArtWork artWork;

    public AddArtworkAPI(ArtWork artWork) {
        this.artWork = artWork;

    }

    @Override
    public String getParams() {
        // Pictures are numbered by list position, so ids 7 and 9 give &pic0=7&pic1=9. The list
        // must not be null, and an empty list sends no pic parameters.
        List<Pic> pics = artWork.getPics();
        StringBuffer picsSb = new StringBuffer("");
        for (int i = 0; i < pics.size(); i++) {
            picsSb.append("&pic" + i + "=" + pics.get(i).getId());
        }

        StringBuffer sb = new StringBuffer("");
        if (artWork.getMain_pic() != null)
            sb.append("&main_pic=" + artWork.getMain_pic_id());
        // Picture parameters follow main_pic, and name is always sent. A null name comes back from
        // encode as null and is written as the text null.
        sb.append(picsSb.toString())
                .append("&name=" + encode(artWork.getName()));
        if (artWork.getAuthor_name() != null)
            sb.append("&author_name=" + encode(artWork.getAuthor_name()));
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
        // has_cert and mine are always sent, as 1 or 0, while the other optional fields are left
        // out when null.
        sb.append("&has_cert=" + (artWork.isHas_cert() ? 1 : 0));
        if (artWork.getCert_no() != null)
            sb.append("&cert_no=" + artWork.getCert_no());
        if (artWork.getIntro() != null)
            sb.append("&intro=" + encode(artWork.getIntro()));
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
        return "add_artwork";
    }

    /**
     * Returns null for null input, and the raw text if UTF-8 were refused.
     */
    private static String encode(String value) {
        if (value == null)
            return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Adds light and lights_need, filled from reply fields of the same names.
     */
    public static class Response extends Result {

        private Integer light;
        private Integer lights_need;

        public Integer getLight() {
            return light;
        }

        public void setLight(Integer light) {
            this.light = light;
        }

        public Integer getLights_need() {
            return lights_need;
        }

        public void setLights_need(Integer lights_need) {
            this.lights_need = lights_need;
        }
    }
}
