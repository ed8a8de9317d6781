/*
 * Shows a user agreement screen: onCreate sets a shared frame layout, inflates the agreement
 * layout into its placeholder, sets the title and fills a text view with fixed text. initCommon
 * and initTitle take any Activity, so other screens can reuse them; initCommon must run first,
 * because initTitle looks up the title and back views inside the layout it sets.
 */
package com.nortaza.link

import android.app.Activity
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class InfoActivity: Activity(){
    /**
     * A zero backgroundColor or paddingTop means leave unchanged; nonzero values are color and
     * dimension resource ids, not raw ARGB or pixel values.
     */
    public fun initCommon(activity:Activity, rootLayout :Int, backgroundColor:Int=0, paddingTop :Int=0){
        activity.setContentView(R.layout.activity_common)
        val common_placeholder = activity.findViewById(R.id.common_placeholder) as FrameLayout;
        if(paddingTop!=0){
            val res = activity.resources
            // getDimension scales by screen density, so a 48dp resource on a 2.0-density screen
            // yields 96 pixels here.
            val padding = res.getDimension(paddingTop).toInt()
            common_placeholder.setPadding(0,padding, 0, 0)
        }
        // With the placeholder as root, the inflated views are attached to it and the placeholder
        // itself is returned, so the background below is set on the placeholder.
        val rootview = View.inflate(activity, rootLayout, common_placeholder)
        if(backgroundColor!=0){
            rootview.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
        }
    }
    /**
     * Both lookups may return null, so a layout without a title or back view is skipped instead of
     * crashing; either value of rightIconDefault gives the back view the same finish action.
     */
    public fun initTitle(activity:Activity, title:String, rightIconDefault :Int=0){
        val titleText = activity.findViewById(R.id.title) as TextView?
        if(titleText!=null)
            titleText.text = title
        if(rightIconDefault!=0){
            val back = activity.findViewById(R.id.back) as ImageView?
            if(back!=null)
                back.setOnClickListener{ activity.finish() }
        }else{
            val back = activity.findViewById(R.id.back) as ImageView?
            if(back!=null)
                back.setOnClickListener{ activity.finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initCommon(this, R.layout.user_view)
        initTitle(this, "“小儿弱视”用户协议")
        // The lookup searches the whole activity, so user_view inflated above must contain
        // user_info.
        val info = findViewById(R.id.user_info) as TextView;
        val text="用户登录“小儿弱视”前应仔细阅读本服务协议；如果用户未满18周岁，请在法定监护人的陪同下阅读本协议。若用户注册“小儿弱视”，即表明用户已经完整准确地了解本协议所有约定，注意到本协议提示的所有内容，并自愿同意接受本协议的全部条款约束。本协议构成用户与示例软件之间的合同法律关系。\n" +
                "    一、定义 “小儿弱视”：有关“小儿弱视”上的术语或图示的含义， 在本协议中所使用的下列词语，除非另定义，应具有以下含义： 1.“小儿弱视”在无特别说明的情况下，均指由示例软件有限公司（以下简称“示例软件”）提供的客户端软件，是用于弱视儿童进行视力训练的辅助工具。 2. “用户”指符合本协议所规定的条件，同意遵守示例软件各种规则、条款（包括但不限于本协议），并使用“小儿弱视”。 3.“用户注册”是指用户登陆“小儿弱视”，按要求填写相关信息并确认同意履行相关用户协议的过程。用户因进行交易、获取有偿服务或接触示例软件服务器而发生的所有硬件、软件、服务及其它方面的费用均由用户负责支付。\n" +
                "    二、用户资格 只有符合下列条件之一的自然人才能申请成为“小儿弱视”用户，可以使用”小儿弱视”的服务： a. 年满十八周岁，并具有民事权利能力和民事行为能力的自然人； b. 无民事行为能力人或限制民事行为能力人应经过其监护人的同意； 不符合上述规定或不应当注册为“小儿弱视”用户的，其与“小儿弱视”之间的协议自始无效，“小儿弱视”一经发现，有权立即终止对该用户的服务，并追究其使用“小儿弱视”服务的一切法律责任。　\n" +
                "    三、权利声明 示例软件拥有“小儿弱视”及“小儿弱视”所使用的任何相关软件、程序、内容，包括但不限于作品、图片、视频、录音、档案、资料的所有权及知识产权等全部权利（包括但不限于著作权、商标权、专利权等），受法律保护。未经示例软件书面授权或同意，用户不得修改、改编、翻译“小儿弱视”，或者创作“小儿弱视”的衍生作品，不得通过反向工程、反编译、反汇编或其他类似行为获得“小儿弱视”源代码，不得修改、复制、传播与“小儿弱视”相关的材料，否则由此引起的一切法律后果由用户负责，示例软件将依法追究用户的法律责任。 \n" +
                "    四、用户的权利和义务 1.用户应当向示例软件提供真实准确的注册信息。同时，用户也应当在相关资料实际变更时及时更新有关注册信息。“小儿弱视”与示例软件舒眼仪（配合示例软件弱视眼贴）、示例软件光波牵引仪两款硬件同步使用，效果更好，示例软件舒眼仪硬件的有效期为自生产日起2年内或重复使用252次，示例软件光波牵引仪硬件的有效期为自生产日起2年内或重复使用252次，用户须严格执行使用规定，超过安全使用次数违规使用，用户须自行承担全部责任。 2. 用户完成付费后，须负责管理自己的用户账号和密码，且须对在用户账号密码下发生的所有活动承担责任。用户有权根据需要更改登录密码。因用户的过错导致的任何损失由用户自行承担，该过错包括但不限于：不按照提示操作，未及时进行操作，遗忘或泄漏密码，密码被他人破解、使用的移动端被他人侵入等情形。 3.用户不得以任何形式擅自转让或授权他人使用自己在示例软件的用户账号。 4.用户使用“小儿弱视”不得有违反法律、危害网络安全或损害第三方合法权益之行为，否则由此产生的后果均由用户承担，示例软件不承担任何责任，并有权追究用户由此给示例软件造成损失的赔偿责任。 5. 如存在下列情况，示例软件可以通过注销用户的方式终止服务： a. 在用户违反本协议相关规定时，示例软件有权终止向该用户提供服务。示例软件将在终止服务时通知用户。但如该用户在被示例软件终止提供服务后，再一次直接或间接或以他人名义注册为示例软件用户的，示例软件有权再次单方面终止为该用户提供服务； b.一旦示例软件发现用户注册资料中主要内容是虚假的，示例软件有权随时终止为该用户提供服务； c.本协议终止或更新时，用户未确认新的协议的。 d.其它示例软件认为需终止服务的情况。 6.用户在使用“小儿弱视”的过程中遇到任何的问题或者建议，可致电：4001234567。"
        info.setText(text)
    }
}
