// Run in article pages after they load (NewArticleDetailFragment.loadJSFromRaw): fit images to the page width.
(function () {
    var imgs = document.getElementsByTagName("img");
    for (var i = 0; i < imgs.length; i++) {
        imgs[i].style.maxWidth = "100%";
        imgs[i].style.height = "auto";
    }
})();
