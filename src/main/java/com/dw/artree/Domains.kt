/*
 * Holds one instance for each domain interface in a single app-wide object. Each instance is made
 * by the inherited createDomain from that interface's Class. Nothing is built until its property
 * is first read. After that, the same instance is returned on every later read, because Kotlin's
 * default lazy is synchronized and caches its value.
 */
package com.dw.artree

import com.dw.artree.base.DomainHolder
import com.dw.artree.domain.ArticleDomain
import com.dw.artree.domain.ArtworkCollectionDomain
import com.dw.artree.domain.ArtworkDomain
import com.dw.artree.domain.CategoryDomain
import com.dw.artree.domain.CommonDomain
import com.dw.artree.domain.CompanionsDomain
import com.dw.artree.domain.CouponDomain
import com.dw.artree.domain.ExhibitionDomain
import com.dw.artree.domain.FollowDomain
import com.dw.artree.domain.HotTopicsDomain
import com.dw.artree.domain.LandmarkDomain
import com.dw.artree.domain.MainSearchDomain
import com.dw.artree.domain.MallDomain
import com.dw.artree.domain.MemberDoMain
import com.dw.artree.domain.MessageDomain
import com.dw.artree.domain.PicTalkDomain
import com.dw.artree.domain.RecommendDomain
import com.dw.artree.domain.SecurityDomain
import com.dw.artree.domain.ShopAddressDomain
import com.dw.artree.domain.ShopCartDomain
import com.dw.artree.domain.ShopOrdersDomain
import com.dw.artree.domain.ShowDomain
import com.dw.artree.domain.TicketsDomain
import com.dw.artree.domain.TopicDomain
import com.dw.artree.domain.UserDomain
import com.dw.artree.domain.VideoDomain

/**
 * Because Domains is a Kotlin object, there is one copy per process, so all callers share each
 * cached domain. createDomain comes from DomainHolder and is given only the interface's Class.
 */
object Domains : DomainHolder(){
    /**
     * If createDomain throws here, the exception reaches whoever first read the property. The lazy
     * stays uninitialized, so the next read calls createDomain again. To add a domain, declare
     * another property with this same pattern.
     */
    val securityDomain by lazy { createDomain(SecurityDomain::class.java) }
    val commonDomain by lazy { createDomain(CommonDomain::class.java) }
    val userDomain by lazy { createDomain(UserDomain::class.java) }
    val topicDomain by lazy { createDomain(TopicDomain::class.java) }
    val videoDomain by lazy { createDomain(VideoDomain::class.java) }
    val articleDomain by lazy { createDomain(ArticleDomain::class.java) }
    val exhibitionDomain by lazy { createDomain(ExhibitionDomain::class.java) }
    val artworkDomain by lazy { createDomain(ArtworkDomain::class.java) }
    val artworkCollectionDomain by lazy { createDomain(ArtworkCollectionDomain::class.java) }
    val picTalkDomain by lazy { createDomain(PicTalkDomain::class.java) }
    val categoryDomain by lazy { createDomain(CategoryDomain::class.java) }
    val landmarkDomain by lazy { createDomain(LandmarkDomain::class.java) }
    val messageDomain by lazy { createDomain(MessageDomain::class.java) }
    val companionsDomain by lazy { createDomain(CompanionsDomain::class.java) }
    val showDomain by lazy { createDomain(ShowDomain::class.java) }
    val ticketsDomain by lazy { createDomain(TicketsDomain::class.java) }
    val shopAddressDomain by lazy { createDomain(ShopAddressDomain::class.java) }
    val shopOrdersDomain by lazy { createDomain(ShopOrdersDomain::class.java) }
    val couponDomain by lazy { createDomain(CouponDomain::class.java) }
    val shopCartDomain by lazy { createDomain(ShopCartDomain::class.java) }
    val followDomain by lazy{createDomain(FollowDomain::class.java)}
    val mallDomain by lazy{createDomain(MallDomain::class.java)}
    val mainSearchDomain by lazy{createDomain(MainSearchDomain::class.java)}
    val hotTopicsDomain by lazy{createDomain(HotTopicsDomain::class.java)}
    val recommendDomain by lazy{createDomain(RecommendDomain::class.java)}
    /**
     * This is built like every property above. Its name matches the MemberDoMain type's spelling,
     * so callers must use memberDoMain as written.
     */
    val memberDoMain by lazy { createDomain(MemberDoMain::class.java)}
}
